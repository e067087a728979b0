/*
 * Gson wrapper that parses the "content" JSON array into the list of per-city contestant groups
 * returned by the getter.
 */
package com.nordenia.android.contestants.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityContestantsList {

    @SerializedName("content")
    private List<CityContestants> cityContestantsList;

    public List<CityContestants> getCityContestantsList() {
        return cityContestantsList;
    }
}
