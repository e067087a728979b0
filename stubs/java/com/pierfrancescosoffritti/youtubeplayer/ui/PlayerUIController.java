package com.pierfrancescosoffritti.youtubeplayer.ui;

/**
 * Stand-in for android-youtube-player's UI controller (not served here).
 */
public interface PlayerUIController {

    void enableLiveVideoUI(boolean enable);
}
