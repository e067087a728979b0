// Stand-in for Firebase Realtime Database (not served here): the in-memory tree of one database and
// its listeners. The tree is Maps (sorted by Firebase key order) of Boolean, String, Long or Double
// leaves; a write copies the maps along its path, so snapshots already handed out never change.
// After each write every listener's view is compared with the one it last saw and the differences
// are posted to the main looper. A read or write at or under a denied path fails with a DatabaseError
// and changes nothing.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

final class Repo {
    static final Gson GSON = new Gson();

    /** Keys that are 32-bit integers first, in numeric order, then the others as strings. */
    private static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    /** Values for orderByChild: null, false, true, numbers, strings, then objects. */
    private static final Comparator<Object> VALUE_ORDER = (a, b) -> {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    };

    /** The "last seen" value of a listener that has seen nothing yet. */
    private static final Object NOTHING = new Object();

    private static long lastPushTime;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final List<List<String>> denied = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final Object listener;
        Object last = NOTHING;
        volatile boolean active = true;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    static List<String> join(List<String> base, String path) {
        List<String> joined = new ArrayList<>(base);
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                joined.add(segment);
            }
        }
        return Collections.unmodifiableList(joined);
    }

    /** Push keys: the time in ms, zero-padded, made unique and increasing within the process. */
    static synchronized String pushKey() {
        // Push keys here are "-" and 19 digits, not the 20-character ids that Firebase makes,
        // though both sort by creation time.
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-%019d", lastPushTime);
    }

    /** Turns what the app writes (maps, lists, primitives, model objects) into tree values. */
    static Object normalize(Object value) {
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement json) {
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isString()) {
                return primitive.getAsString();
            }
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                map.put(String.valueOf(i), fromJson(array.get(i)));
            }
        } else {
            JsonObject object = json.getAsJsonObject();
            if (object.size() == 1 && new JsonPrimitive("timestamp").equals(object.get(".sv"))) {
                return System.currentTimeMillis();
            }
            for (Map.Entry<String, JsonElement> child : object.entrySet()) {
                map.put(child.getKey(), fromJson(child.getValue()));
            }
        }
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }

    synchronized void deny(List<String> path, boolean deny) {
        denied.remove(path);
        if (deny) {
            denied.add(path);
        }
    }

    private synchronized boolean isDenied(List<String> path) {
        for (List<String> prefix : denied) {
            if (path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix)) {
                return true;
            }
        }
        return false;
    }

    synchronized void listen(Query query, Object listener, boolean once) {
        Registration registration = new Registration(query, listener);
        if (isDenied(query.path)) {
            post(registration, () -> {
                if (listener instanceof ValueEventListener) {
                    ((ValueEventListener) listener).onCancelled(new DatabaseError());
                } else {
                    ((ChildEventListener) listener).onCancelled(new DatabaseError());
                }
            });
            return;
        }
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, view(query));
    }

    synchronized void unlisten(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.sameSpec(query)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    Task<Void> write(final DatabaseReference ref, Map<List<String>, Object> updates,
                     final DatabaseReference.CompletionListener listener) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        boolean allowed = true;
        for (List<String> path : updates.keySet()) {
            allowed &= !isDenied(path);
        }
        final DatabaseError error = allowed ? null : new DatabaseError();
        synchronized (this) {
            for (Map.Entry<List<String>, Object> update : updates.entrySet()) {
                if (allowed) {
                    root = put(root, update.getKey(), 0, update.getValue());
                }
            }
            for (Registration registration : registrations) {
                deliver(registration, view(registration.query));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onComplete(error, ref);
            }
            if (error == null) {
                source.setResult(null);
            } else {
                // A denied write fails the task with a plain Exception here, where Firebase uses a
                // DatabaseException; and the tree is never touched, whereas Firebase applies a
                // write locally at once and reverts it when the server rejects it.
                source.setException(new Exception("Permission denied"));
            }
        });
        return source.getTask();
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** The value a query sees: its node, with the children ordered and limited as it asks. */
    @SuppressWarnings("unchecked")
    private Object view(final Query query) {
        Object value = get(root, query.path);
        if ((query.orderBy == null && query.limit == 0) || !(value instanceof Map)) {
            return value;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (query.orderBy != null) {
            // A stable sort, so children with equal values stay in key order.
            final List<String> orderPath = join(Collections.<String>emptyList(), query.orderBy);
            children.sort((a, b) -> VALUE_ORDER.compare(get(a.getValue(), orderPath), get(b.getValue(), orderPath)));
        }
        if (query.limit > 0 && children.size() > query.limit) {
            children = children.subList(children.size() - query.limit, children.size());
        }
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            ordered.put(child.getKey(), child.getValue());
        }
        return ordered;
    }

    /** Posts what changed for one listener between the view it last saw and the current one. */
    private void deliver(final Registration registration, Object now) {
        Object before = registration.last;
        registration.last = now;
        final String key = registration.query.key();
        if (registration.listener instanceof ValueEventListener) {
            if (!Objects.equals(before, now)) {
                final DataSnapshot snapshot = new DataSnapshot(key, now);
                post(registration, () -> ((ValueEventListener) registration.listener).onDataChange(snapshot));
            }
            return;
        }
        // onChildMoved is never called in this stub, unlike Firebase, which calls it when a change
        // moves a child to a new place in an ordered query; here such a child gets only
        // onChildChanged, or nothing if its own value is unchanged.
        final ChildEventListener listener = (ChildEventListener) registration.listener;
        Map<?, ?> oldChildren = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        Map<?, ?> newChildren = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
        for (Map.Entry<?, ?> child : oldChildren.entrySet()) {
            if (!newChildren.containsKey(child.getKey())) {
                final DataSnapshot snapshot = new DataSnapshot((String) child.getKey(), child.getValue());
                post(registration, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<?, ?> child : newChildren.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot((String) child.getKey(), child.getValue());
            final String previousName = previous;
            if (!oldChildren.containsKey(child.getKey())) {
                post(registration, () -> listener.onChildAdded(snapshot, previousName));
            } else if (!Objects.equals(oldChildren.get(child.getKey()), child.getValue())) {
                post(registration, () -> listener.onChildChanged(snapshot, previousName));
            }
            previous = (String) child.getKey();
        }
    }

    private static void post(final Registration registration, final Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registration.active) {
                event.run();
            }
        });
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    private static Integer asInt(String key) {
        try {
            int number = Integer.parseInt(key);
            return String.valueOf(number).equals(key) ? number : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
