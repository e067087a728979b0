package com.nordenia.android.audition;

/**
 * Carries no data; receiving it makes the activity reread its stored state.
 */
public class UploadFailedEvent {

    // Event bus message
}
