/*
 * Holds one comment as a plain data object. Gson fills the fields through the SerializedName keys,
 * and toMap turns the same six values back into a map for writing. The no-argument constructor
 * lets a reader build an empty instance and fill its fields afterwards.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One comment under comments/<videoId>/<key>; field names and serialized names match the keys
 * toMap writes.
 */
public class Comment {

    @SerializedName("id")
    private String id;
    @SerializedName("uId")
    private String uId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("profilePictureUrl")
    private String profilePictureUrl;
    @SerializedName("text")
    private String text;
    @SerializedName("timestamp")
    private long timestamp;

    public Comment(String id, String uId, String userName, String profilePictureUrl, String text, long timestamp) {
        this.id = id;
        this.uId = uId;
        this.userName = userName;
        this.profilePictureUrl = profilePictureUrl;
        this.text = text;
        this.timestamp = timestamp;
    }

    public Comment() {
    }

    public String getUserName() {
        return userName;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Builds a new HashMap on each call with the same keys as the SerializedName annotations, so a
     * map written by it reads back into the same fields; timestamp goes in boxed as a Long.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("uId", uId);
        map.put("userName", userName);
        map.put("profilePictureUrl", profilePictureUrl);
        map.put("text", text);
        map.put("timestamp", timestamp);

        return map;
    }
}
