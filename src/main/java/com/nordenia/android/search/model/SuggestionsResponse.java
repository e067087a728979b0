/*
 * Gson-mapped search answer whose "content" array becomes the suggestion list handed to the
 * adapter.
 */
package com.nordenia.android.search.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestionsResponse {
    @SerializedName("content")
    private List<Suggestion> suggestions;

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
