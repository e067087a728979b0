package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for android-youtube-player's AbstractYouTubePlayerListener (not served here): a
 * YouTubePlayerListener that ignores every event unless overridden.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {

    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(int state) {
    }
}
