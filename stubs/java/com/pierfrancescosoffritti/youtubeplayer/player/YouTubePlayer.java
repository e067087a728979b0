package com.pierfrancescosoffritti.youtubeplayer.player;

/**
 * Stand-in for android-youtube-player's player (not served here; YouTubePlayerView holds the
 * plain stand-in that implements it).
 */
public interface YouTubePlayer {

    void loadVideo(String videoId, float startSeconds);

    void pause();

    boolean addListener(YouTubePlayerListener listener);
}
