/*
 * Holds a single on/off flag that is fixed at construction and has no setter.
 */
package com.nordenia.android.video.state;

public class ToggleState {
    private boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
