/*
 * Gson-mapped suggestion holding the text to show and the id of the video it opens, read from the
 * JSON keys "caption" and "id".
 */
package com.nordenia.android.search.model;

import com.google.gson.annotations.SerializedName;

public class Suggestion {
    @SerializedName("caption")
    private String caption;

    @SerializedName("id")
    private String videoId;

    public String getCaption() {
        return caption;
    }

    public String getVideoId() {
        return videoId;
    }
}
