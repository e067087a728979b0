/*
 * Video record that Gson fills from id, caption, link, duration and views keys, all kept as
 * strings; @Parcel lets Parceler carry it in Android parcels.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class Video {

    @SerializedName("id")
    private String id;

    @SerializedName("caption")
    private String caption;

    @SerializedName("link")
    private String link;

    @SerializedName("duration")
    private String duration;

    @SerializedName("views")
    private String views;

    /**
     * The reader in Video$$Parcelable creates each Video through this constructor before setting
     * its fields.
     */
    public Video() {
    }

    public String getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public String getLink() {
        return link;
    }

    public String getDuration() {
        return duration;
    }

    public String getViews() {
        return views;
    }
}
