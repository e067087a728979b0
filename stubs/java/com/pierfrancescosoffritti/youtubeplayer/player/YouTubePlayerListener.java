package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for android-youtube-player's player listener (not served here): the player's events
 * the app listens to. States as in the YouTube IFrame API: 1 = playing, 2 = paused.
 */
public interface YouTubePlayerListener {

    void onReady();

    void onStateChange(int state);
}
