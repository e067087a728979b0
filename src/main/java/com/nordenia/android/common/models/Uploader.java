/*
 * Pairs an uploader's id with its name; the constructor sets both, but only the name has a getter.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

public class Uploader {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public Uploader(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
