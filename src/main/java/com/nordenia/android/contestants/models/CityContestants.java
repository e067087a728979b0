/*
 * Gson model for one city's group of contestants, filled from the "city" and "contestants" JSON
 * keys and exposed through plain getters.
 */
package com.nordenia.android.contestants.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityContestants {

    @SerializedName("city")
    private String city;

    @SerializedName("contestants")
    private List<Contestant> contestants;

    public String getCity() {
        return city;
    }

    public List<Contestant> getContestants() {
        return contestants;
    }
}
