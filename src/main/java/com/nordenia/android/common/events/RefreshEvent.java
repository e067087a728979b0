package com.nordenia.android.common.events;

/**
 * Carries no data; posted sticky, it makes HomeActivity reload its feed when it next starts.
 */
public class RefreshEvent {

    // Event bus message
}
