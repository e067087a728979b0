// Stand-in for Firebase Realtime Database (not served here): one in-memory tree per database URL,
// kept for the life of the process; getInstance() is the default database. Its security rules allow
// everything until denyAccess(path) denies reads and writes at or under a path; only a test calls it.
package com.google.firebase.database;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> INSTANCES = new HashMap<>();

    private final Repo repo = new Repo();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance("");
    }

    public static FirebaseDatabase getInstance(String url) {
        // Only trailing slashes are stripped and the URL is not checked, where Firebase throws on
        // a malformed one.
        return instance(url.replaceAll("/+$", ""));
    }

    private static synchronized FirebaseDatabase instance(String url) {
        FirebaseDatabase database = INSTANCES.get(url);
        if (database == null) {
            database = new FirebaseDatabase();
            INSTANCES.put(url, database);
        }
        return database;
    }

    /** Accepted; the data is kept in memory either way. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public void denyAccess(String path) {
        repo.deny(Repo.join(Collections.<String>emptyList(), path), true);
    }

    public void allowAccess(String path) {
        repo.deny(Repo.join(Collections.<String>emptyList(), path), false);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
