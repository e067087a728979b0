package com.nordenia.android.common.models;

import com.google.gson.annotations.SerializedName;

/**
 * Used for orientation of ContentComponent.
 * See {@link ContentComponent#getOrientation()}
 */
public enum Orientation {
    /**
     * Constants are matched by these lowercase strings, so renaming a constant is safe but
     * changing a string is not.
     */
    @SerializedName("vertical")
    VERTICAL,
    @SerializedName("horizontal")
    HORIZONTAL
}
