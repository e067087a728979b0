// Stand-in for Firebase Realtime Database (not served here): a location, optionally ordered by a
// child and limited to the last n children. Listeners are called on the main looper: value
// listeners now and on every change of what the query sees, child listeners with each existing
// child in order, then with additions, changes and removals.
package com.google.firebase.database;

import java.util.List;
import java.util.Objects;

public class Query {
    final Repo repo;
    final List<String> path;
    final String orderBy;
    final int limit;

    Query(Repo repo, List<String> path, String orderBy, int limit) {
        this.repo = repo;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        repo.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        repo.listen(this, listener, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        repo.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        repo.unlisten(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        repo.unlisten(this, listener);
    }

    public Query orderByChild(String path) {
        // Replaces any earlier orderBy; Firebase throws on a second one.
        return new Query(repo, this.path, path, limit);
    }

    public Query limitToLast(int limit) {
        // Any limit replaces the last, and below 1 means none; Firebase throws on both.
        return new Query(repo, path, orderBy, limit);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    boolean sameSpec(Query other) {
        return path.equals(other.path) && Objects.equals(orderBy, other.orderBy) && limit == other.limit;
    }
}
