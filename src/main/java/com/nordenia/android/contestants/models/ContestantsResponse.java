/*
 * Gson wrapper that parses the "content" JSON array into the flat list of contestants returned by
 * the getter.
 */
package com.nordenia.android.contestants.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContestantsResponse {

    @SerializedName("content")
    private List<Contestant> contestants;

    public List<Contestant> getContestants() {
        return contestants;
    }
}
