package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for android-youtube-player's full screen listener (not served here).
 */
public interface YouTubePlayerFullScreenListener {

    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
