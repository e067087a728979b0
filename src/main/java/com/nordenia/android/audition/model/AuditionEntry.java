/*
 * Holds one audition record (a status, a timestamp and a URL) that Gson maps to the JSON keys
 * named in the annotations, and can turn itself into a key-value map for writing. The map keeps
 * only the fields that are set.
 */
package com.nordenia.android.audition.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AuditionEntry {

    /**
     * Status values the record can carry; status itself is a plain string, so any other text is
     * stored unchanged.
     */
    public static final String AUDITION_STATE_UPLOADED = "Uploaded";
    public static final String AUDITION_STATE_APPROVED = "Approved";
    public static final String AUDITION_STATE_REJECTED = "Rejected";
    public static final String AUDITION_STATE_UNDER_REVIEW = "Under Review";

    public AuditionEntry() {
    }

    public AuditionEntry(String status, Long timestamp, String url) {
        this.status = status;
        this.timestamp = timestamp;
        this.url = url;
    }

    @SerializedName("status")
    private String status;

    @SerializedName("timestamp")
    private Long timestamp;

    @SerializedName("url")
    private String url;

    public String getStatus() {
        return status;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds a fresh map each call. For example, status "Approved", timestamp 0 and url null give
     * {status=Approved}.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either leaves the key out.
        if (!TextUtils.isEmpty(status)) {
            result.put("status", status);
        }
        // A missing or zero timestamp is treated as "not set" and left out.
        if (timestamp != null && timestamp != 0) {
            result.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(url)) {
            result.put("url", url);
        }
        return result;
    }
}
