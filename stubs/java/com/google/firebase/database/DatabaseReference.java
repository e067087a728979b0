// Stand-in for Firebase Realtime Database (not served here): a location in the in-memory tree.
// setValue replaces the value there (null deletes it); updateChildren sets each listed child path
// and keeps the other children. Completions come on the main looper with no error.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(Repo repo, List<String> path) {
        super(repo, path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        // No path check here; Firebase throws on '.', '#', '$', '[' or ']'.
        return new DatabaseReference(repo, Repo.join(path, pathString));
    }

    public DatabaseReference push() {
        return child(Repo.pushKey());
    }

    public String getKey() {
        return key();
    }

    public Task<Void> setValue(Object value) {
        return repo.write(this, Collections.singletonMap(path, Repo.normalize(value)), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        repo.write(this, Collections.singletonMap(path, Repo.normalize(value)), listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return repo.write(this, paths(update), null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        repo.write(this, paths(update), listener);
    }

    private Map<List<String>, Object> paths(Map<String, Object> update) {
        Map<List<String>, Object> updates = new LinkedHashMap<>();
        // Overlapping paths are not rejected as in Firebase; they are applied in the map's order.
        for (Map.Entry<String, Object> child : update.entrySet()) {
            updates.put(Repo.join(path, child.getKey()), Repo.normalize(child.getValue()));
        }
        return updates;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
