/*
 * Plays one video in an embedded YouTube player and lists its related content, a comments section
 * and favourite marks below it. handleIntent reads the video id and live-TV flag, then
 * setupContent builds the player and the adapter, and loadComponents fetches the video's
 * components from the API, after which favourites and comments are loaded. For live TV the video
 * comes from stored preferences instead, the API step is skipped and comments and favourites start
 * at once. Firebase listeners for favourites and the newest comments update adapter items in
 * place, and onDestroy removes them, cancels the request and releases the player.
 */
package com.nordenia.android.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.R;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.events.RefreshEvent;
import com.nordenia.android.common.listeners.OnStringSelectedListener;
import com.nordenia.android.common.models.Comment;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.models.ComponentType;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.models.ViewAllLink;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.video.state.ToggleState;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActivity extends BaseActivity {
    @BindView(R.id.a_vid_youtube_player_view) YouTubePlayerView youTubePlayerView;
    @BindView(R.id.a_vid_rv) RecyclerView mRecyclerView;
    @BindView(R.id.a_vid_loader) CircularProgressBar mLoader;
    @BindView(R.id.a_vid_back) AppCompatImageView mBackBtn;
    @BindView(R.id.a_vid_toolbar) Toolbar mToolbar;
    @BindView(R.id.p_toolbar_center_back) AppCompatImageView mToolbarBack;
    @BindView(R.id.p_toolbar_center_title) GlobalTextView mToolbarTitle;
    @BindView(R.id.a_vid_no_results) GlobalTextView mNoResults;
    @BindView(R.id.a_vid_no_results_btn) GlobalTextView mNoResultsBtn;

    /**
     * Set once the player view reports successful initialisation; until then onPause has no player
     * to pause.
     */
    private YouTubePlayer player;
    private FullscreenHelper fullScreenController;
    /**
     * Taken from the intent, then replaced by the stored live video's id on the live-TV path.
     */
    private String videoId;
    private boolean isLiveTv;

    private Context context;
    private Call<ComponentContainer> componentsCall;
    private ComponentAdapter componentAdapter;
    private ChildEventListener commentsListener;
    private DatabaseReference favouritesRef;
    private ChildEventListener favouritesListener;
    private Query commentsQuery;
    private ContentComponent liveVideo;
    /**
     * Number of comments under comments/<videoId> at load time; reset for each intent and set to 1
     * when the first comment arrives on an empty video.
     */
    private long commentCount;
    /**
     * Adapter size recorded in showComments just before the comment items are appended.
     */
    private int componentCount;
    private FirebaseUser user;
    /**
     * True between onPause and onResume; the player's state listener reads it.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        context = this;
        // Read once here; for signed-in users its uid builds the favourites path.
        user = FirebaseAuth.getInstance().getCurrentUser();

        // For a uid "u1" the favourites live under "users/u1/favouriteVideosList"; guests get no
        // reference.
        if (!AppUtils.isGuestUser()) {
            favouritesRef = FirebaseHelper.getDatabase().getReference("users/" + user.getUid() + "/favouriteVideosList");
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_16dp_transparent_bg));
        mRecyclerView.addItemDecoration(decoration);
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // Turning off change animations lets notifyItemChanged from favourite updates redraw a row
        // without the default cross-fade.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // The player view follows the activity lifecycle as an observer.
        getLifecycle().addObserver(youTubePlayerView);

        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        videoId = intent.getStringExtra("videoId");
        isLiveTv = intent.getBooleanExtra("isLiveTv", false);
        // Reset so a video opened through onNewIntent does not inherit the previous video's count.
        commentCount = 0;
        // setupContent must run first: it creates componentAdapter, which the loadComponents
        // callback writes into.
        setupContent();
        loadComponents();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (player != null) player.pause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reruns the whole setup on this instance, including a new adapter and a new
        // components request.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen and only closes the screen when not in fullscreen.
        if (youTubePlayerView.isFullScreen()) {
            youTubePlayerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (componentsCall != null) componentsCall.cancel();
        // commentsQuery and commentsListener are assigned together in listenForComments, so a
        // listener means a query to detach from.
        if (commentsListener != null) commentsQuery.removeEventListener(commentsListener);
        if (favouritesRef != null && favouritesListener != null) {
            favouritesRef.removeEventListener(favouritesListener);
        }
        if (youTubePlayerView != null) youTubePlayerView.release();
        // Leaving live TV asks Home to reload its feed; sticky, so a stopped Home reloads on return.
        if (isLiveTv) EventBus.getDefault().postSticky(new RefreshEvent());
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so toggle events posted while stopped are
        // not delivered to this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void setupContent() {
        // Live TV ignores the intent's video id and reads the current live entry from preferences.
        if (isLiveTv) {
            liveVideo = PreferenceStore.getLiveTvData(context);
            // Without stored live data the screen shows only the toolbar and an empty-state
            // message with a button, and returns before any player or adapter is made.
            if (liveVideo == null) {
                youTubePlayerView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mLoader.setVisibility(View.GONE);
                mBackBtn.setVisibility(View.GONE);
                mNoResults.setVisibility(View.VISIBLE);
                mNoResultsBtn.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
                mToolbarTitle.setText(getString(R.string.live_tv));
                mToolbarBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                mNoResultsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeepLinkRouter.open("generic/Season 3 Specials", context);
                    }
                });
                return;
            } else {
                // The live entry's video id replaces the one from the intent.
                videoId = liveVideo.getVideo().getId();
            }
        }

        fullScreenController = new FullscreenHelper(this);
        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer initializedYouTubePlayer) {
                player = initializedYouTubePlayer;

                initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {
                        // Reads videoId when the player is ready, so it plays the id current at
                        // that moment, starting at 0 seconds.
                        initializedYouTubePlayer.loadVideo(videoId , 0);
                    }

                    @Override
                    public void onStateChange(int state) {
                        // keep the player from resuming while the activity is paused
                        if (state == 1 && paused) {
                            initializedYouTubePlayer.pause();
                        }
                    }
                });

                // The fullscreen listener is added only after initialisation succeeds.
                setupFullScreen(initializedYouTubePlayer);
            }
        }, true);

        // Hides the player's own button; if the view is not found the exception is only logged.
        try {
            View youTubeButton = youTubePlayerView.findViewById(R.id.youtube_button);
            youTubeButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        if (isLiveTv) {
            youTubePlayerView.getPlayerUIController().enableLiveVideoUI(true);
        }

        findViewById(R.id.a_vid_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Submitting a comment from the add-comment item hides the keyboard and posts the text.
        OnStringSelectedListener onCommentSubmittedListener = new OnStringSelectedListener() {
            @Override
            public void onSelected(String commentBody) {
                AppUtils.hideKeyboard(context, getCurrentFocus());
                postComment(commentBody);
            }
        };
        // The adapter starts empty; API components and the comment section are appended to it
        // later.
        componentAdapter = new ComponentAdapter(new ArrayList<ContentComponent>(), context, onCommentSubmittedListener);
        mRecyclerView.setAdapter(componentAdapter);

        if (isLiveTv) {
            // Live TV has no API components, so a caption-only info item is added and favourites
            // and comments start right away.
            componentAdapter.addItem(ContentComponent.newStaticVideoInfoInstance(liveVideo.getVideo().getCaption()));
            listenForFavourites();
            loadComments();
            mLoader.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void setupFullScreen(YouTubePlayer player) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Fullscreen forces landscape and leaving it forces portrait, each with the
                // matching helper call.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenController.enterFullscreen();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenController.exitFullscreen();
            }
        });
    }

    private void loadComponents() {
        // A request still in flight for the previous intent's video is dropped.
        if (componentsCall != null) componentsCall.cancel();
        // Any earlier request is cancelled even for live TV, which then has nothing to fetch.
        if (isLiveTv) return;

        mLoader.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        componentsCall = ApiClient.getInstance("http://api.example/").getVideo(videoId, PreferenceStore.getUserLanguage(context));
        componentsCall.enqueue(new Callback<ComponentContainer>() {
            @Override
            public void onResponse(Call<ComponentContainer> call, Response<ComponentContainer> response) {
                if (isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (response.isSuccessful()) {
                    // Components are appended before the comment section, so comments always
                    // follow them in the list.
                    componentAdapter.addItems(response.body().getComponents());
                } else {
                    AppUtils.showErrorToast(context);
                }
                // Favourites and comments load after a success or an HTTP error status, but not
                // after a network failure.
                listenForFavourites();
                loadComments();
            }

            @Override
            public void onFailure(Call<ComponentContainer> call, Throwable t) {
                // A call cancelled by a new intent or onDestroy fails silently.
                if (isFinishing() || call.isCanceled()) return;

                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        });

    }

    private void loadComments() {
        FirebaseHelper.getDefaultDatabase().getReference("comments/" + videoId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node leaves commentCount at its reset value of 0.
                if (dataSnapshot.exists()) commentCount = dataSnapshot.getChildrenCount();
                showComments();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    private void showComments() {
        componentCount = componentAdapter.getItems().size();
        List<ContentComponent> commentComponents = new ArrayList<>();

        // Add Section Title for Comments
        if (commentCount > 0) {
            // With 5 comments the title uses the count-bearing string with "5"; with none it uses
            // the plain title.
            commentComponents.add(ContentComponent.newSectionTitleInstance(getString(R.string.comments_with_count, String.valueOf(commentCount))));
        } else {
            commentComponents.add(ContentComponent.newSectionTitleInstance(getString(R.string.comments)));
        }
        // Add a Add comment field regardless of isGuest or not
        commentComponents.add(ContentComponent.newAddCommentInstance());
        // Add View All link if comment count is 1 or more than 1
        if (commentCount > 0) {
            // The View All link targets the same path as the comments, e.g. "comments/abc", and is
            // added only when comments exist.
            ViewAllLink viewAllLink = new ViewAllLink(getString(R.string.view_all), "comments/" + videoId);
            commentComponents.add(ContentComponent.newSectionViewAllInstance(viewAllLink));
        }

        componentAdapter.addItems(commentComponents);
        // The live listener starts after the section is appended, so its inserts are placed
        // relative to these items.
        listenForComments();
    }

    private void listenForComments() {
        // Detaching the previous listener keeps repeated calls from stacking listeners.
        if (commentsListener != null) commentsQuery.removeEventListener(commentsListener);
        // Only the two newest comments by timestamp are watched; onChildAdded fires for each of
        // those, then for each newer comment.
        commentsQuery = FirebaseHelper.getDefaultDatabase().getReference("comments/" + videoId).orderByChild("timestamp").limitToLast(2);

        commentsListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Comment comment = dataSnapshot.getValue(Comment.class);
                // With no comments there is no View All link yet: the comment goes at the end, the
                // link follows it, and the count becomes 1 so later comments take the other
                // branch.
                if (commentCount == 0) {
                    componentAdapter.insertItem(ContentComponent.newCommentInstance(comment), componentAdapter.getItems().size());
                    ViewAllLink viewAllLink = new ViewAllLink(getString(R.string.view_all), "comments/" + videoId);
                    componentAdapter.addItem(ContentComponent.newSectionViewAllInstance(viewAllLink));
                    commentCount = 1;
                } else {
                    // Inserts just before the last item, the View All link; with [title, add,
                    // comment, viewAll] the new comment goes to index 3.
                    componentAdapter.insertItem(ContentComponent.newCommentInstance(comment), componentAdapter.getItems().size() - 1);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {}

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        commentsQuery.addChildEventListener(commentsListener);
    }

    private void listenForFavourites() {
        // Guests have no favourites reference, so nothing is watched.
        if (AppUtils.isGuestUser()) return;
        if (favouritesListener != null) favouritesRef.removeEventListener(favouritesListener);

        favouritesListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each child key is a video id; added keys mark matching items as favourites and
                // removed keys unmark them.
                updateFavouriteState(dataSnapshot.getKey(), true);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                updateFavouriteState(dataSnapshot.getKey(), false);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onCancelled(DatabaseError databaseError) {}
        };

        favouritesRef.addChildEventListener(favouritesListener);
    }

    /**
     * Posts the typed comment text under this screen's video id.
     */
    private void postComment(String commentBody) {
        FirebaseHelper.postComment(context, commentBody, videoId);
    }

    private void updateFavouriteState(String videoId, boolean isFavourite) {
        for (ContentComponent component : componentAdapter.getItems()) {
            // && binds tighter than ||, so an item matches when it is a VIDEO_WITH_SUMMARY whose
            // video id equals the key ignoring case, or the VIDEO_INFO item when the key equals
            // this screen's video id.
            if (component.getComponentType() == ComponentType.VIDEO_WITH_SUMMARY && component.getVideo().getId().equalsIgnoreCase(videoId)
                    || component.getComponentType() == ComponentType.VIDEO_INFO && this.videoId.equalsIgnoreCase(videoId)) {

                // indexOf gives the index of the first item equal to this one, which is then
                // marked and redrawn.
                int index = componentAdapter.getItems().indexOf(component);
                componentAdapter.getItems().get(index).setFavourite(isFavourite);
                componentAdapter.notifyItemChanged(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToggleLikeEvent(ToggleState toggleState) {
        // Adds or removes this screen's videoId whatever item sent the event.
        if (toggleState.isEnabled()) {
            FirebaseHelper.addFavourite(videoId);
        } else {
            FirebaseHelper.removeFavourite(videoId);
        }
    }
}
