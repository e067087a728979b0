/*
 * Gson model of one contestant, with name, picture URL, id, location and a "videoList" JSON key
 * mapped to videos. @Parcel lets it be written into Android parcels through
 * Contestant$$Parcelable, which reads and sets these fields by their names, so renaming a field
 * breaks parceling.
 */
package com.nordenia.android.contestants.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.nordenia.android.common.models.Video;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Contestant {

    @SerializedName("name")
    private String name;

    @SerializedName("profilePicUrl")
    private String profilePicUrl;

    @SerializedName("id")
    private String id;

    @SerializedName("city")
    private String city;

    @SerializedName("state")
    private String state;

    @SerializedName("country")
    private String country;

    @SerializedName("videoList")
    private List<Video> videos;

    private int votedCount;

    public String getName() {
        return name;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * Adds a comma only when country is non-empty. City "Oslo" with country "Norway" gives "Oslo,
     * Norway", while a null or empty country returns city alone, which may itself be null.
     */
    public String getCityAndCountry() {
        if(!TextUtils.isEmpty(country)) {
            return city + ", " + country;
        }

        return city;
    }

    public int getVotedCount() {
        return votedCount;
    }

    public void setVotedCount(int votedCount) {
        this.votedCount = votedCount;
    }
}
