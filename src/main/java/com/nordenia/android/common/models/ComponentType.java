/*
 * Maps each JSON type string of a content item to a constant. Strings must match exactly: for
 * example VIDEO_INFO reads video-summary, and section_title uses an underscore. Gson yields null
 * for any string that matches no constant.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

public enum ComponentType {
    @SerializedName("user-note")
    USER_NOTE,
    @SerializedName("video-list")
    VIDEO_LIST,
    @SerializedName("video")
    VIDEO,
    @SerializedName("video-with-summary")
    VIDEO_WITH_SUMMARY,
    @SerializedName("video-summary")
    VIDEO_INFO,
    @SerializedName("section_title")
    SECTION_TITLE,
    @SerializedName("section-view-all")
    SECTION_VIEW_ALL,
    @SerializedName("comment")
    COMMENT,
    @SerializedName("add-comment")
    ADD_COMMENT,
    @SerializedName("voting")
    VOTING_BANNER,
    @SerializedName("live")
    LIVE
}
