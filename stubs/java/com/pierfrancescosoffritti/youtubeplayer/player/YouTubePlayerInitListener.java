package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for android-youtube-player's init listener (not served here).
 */
public interface YouTubePlayerInitListener {

    void onInitSuccess(YouTubePlayer youTubePlayer);
}
