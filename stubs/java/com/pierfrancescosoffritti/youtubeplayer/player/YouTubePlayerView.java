// Stand-in for android-youtube-player's YouTubePlayerView (a renderer, not served here).
package com.pierfrancescosoffritti.youtubeplayer.player;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pierfrancescosoffritti.youtubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-youtube-player's YouTubePlayerView (a renderer, not served here): plays
 * nothing. It shows the loaded video's id and reports the player's events as the real player
 * does, on the main thread: onInitSuccess and then onReady after initialize, playing (1) after
 * loadVideo, paused (2) after pause of a playing video. Its "Full screen" label toggles full
 * screen; the "YouTube" label carries the id youtube_button when the app's resources declare it.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final TextView videoLabel;
    private final TextView liveLabel;
    private Player player;
    private boolean fullScreen;
    private int heightBeforeFullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        videoLabel = new TextView(context);
        videoLabel.setTextColor(Color.WHITE);
        videoLabel.setGravity(Gravity.CENTER);
        addView(videoLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        liveLabel = new TextView(context);
        liveLabel.setText("LIVE");
        liveLabel.setTextColor(Color.RED);
        liveLabel.setPadding(padding, padding, padding, padding);
        liveLabel.setVisibility(GONE);
        addView(liveLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView fullScreenButton = new TextView(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setPadding(padding, padding, padding, padding);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        TextView youTubeButton = new TextView(context);
        youTubeButton.setText("YouTube");
        youTubeButton.setTextColor(Color.WHITE);
        youTubeButton.setPadding(padding, padding, padding, padding);
        int youTubeButtonId = getResources().getIdentifier("youtube_button", "id", context.getPackageName());
        if (youTubeButtonId != 0) {
            youTubeButton.setId(youTubeButtonId);
        }
        // No click listener is set, so a tap on this label does nothing here, unlike the library's
        // button, which opens the video on YouTube.
        addView(youTubeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * handleNetworkEvents is ignored here, unlike the library, which with true reacts to the
     * network coming back; onInitSuccess comes even with no connection, since no page is loaded.
     */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        final Player newPlayer = new Player();
        player = newPlayer;
        handler.post(new Runnable() {
            @Override
            public void run() {
                initListener.onInitSuccess(newPlayer);
                for (YouTubePlayerListener listener : new ArrayList<>(newPlayer.listeners)) {
                    listener.onReady();
                }
            }
        });
    }

    public PlayerUIController getPlayerUIController() {
        return new PlayerUIController() {
            @Override
            public void enableLiveVideoUI(boolean enable) {
                liveLabel.setVisibility(enable ? VISIBLE : GONE);
            }
        };
    }

    public boolean addFullScreenListener(YouTubePlayerFullScreenListener fullScreenListener) {
        return fullScreenListeners.add(fullScreenListener);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            heightBeforeFullScreen = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerEnterFullScreen();
        }
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = heightBeforeFullScreen;
            setLayoutParams(params);
        }
        for (YouTubePlayerFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onYouTubePlayerExitFullScreen();
        }
    }

    public void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    /** Stops the player: no further events are reported. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.listeners.clear();
            player = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        if (player != null) player.pause();
    }

    private final class Player implements YouTubePlayer {

        private final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private int state;

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return !listeners.contains(listener) && listeners.add(listener);
        }

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            // startSeconds is ignored here, unlike the library, which starts playback at that
            // point; the state goes straight to playing, with no buffering reported first.
            videoLabel.setText(videoId);
            report(STATE_PLAYING);
        }

        @Override
        public void pause() {
            if (state == STATE_PLAYING) {
                report(STATE_PAUSED);
            }
        }

        private void report(final int newState) {
            state = newState;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (YouTubePlayerListener listener : new ArrayList<>(listeners)) {
                        listener.onStateChange(newState);
                    }
                }
            });
        }
    }
}
