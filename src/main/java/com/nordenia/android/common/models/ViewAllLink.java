/*
 * Holds a label and a link string, both set once by the constructor and filled by Gson from the
 * JSON keys text and link.
 */
package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * The content API's href object: the link's label and the route it opens.
 */
public class ViewAllLink {

    @SerializedName("text")
    private String text;

    @SerializedName("link")
    private String link;

    public ViewAllLink(String text, String link) {
        this.text = text;
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
