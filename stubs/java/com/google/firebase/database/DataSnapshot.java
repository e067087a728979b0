// Stand-in for Firebase Realtime Database (not served here): an immutable view of a stored value
// (a map of children, or a Boolean, String, Long or Double). getValue maps it onto a class through
// Gson, so models are filled by their fields and @SerializedName names.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : Repo.GSON.fromJson(Repo.GSON.toJsonTree(value), valueType);
    }
}
