/*
 * Wrapper that Gson fills from a response's content array, keeping the content items in the
 * array's order.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComponentContainer {

    @SerializedName("content")
    private List<ContentComponent> components;

    public ComponentContainer(List<ContentComponent> components) {
        this.components = components;
    }

    public List<ContentComponent> getComponents() {
        return components;
    }
}
