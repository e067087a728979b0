/*
 * Shows one contestant's details and videos. onCreate reads the "contestantId" extra and prepares
 * a favourites database reference unless AppUtils.isGuestUser() says the user is a guest. It then
 * sets up the toolbar and video list and starts an asynchronous request whose callback fills the
 * header and builds the video components. Once videos are shown, a child listener on the user's
 * favourite videos list marks matching rows as favourite or not. onDestroy cancels the request and
 * detaches that listener.
 */
package com.nordenia.android.contestants.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DatabaseReference;
import com.nordenia.android.R;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.models.ComponentType;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.models.Video;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.contestants.models.Contestant;
import com.nordenia.android.contestants.models.ContestantsResponse;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ContestantActivity extends BaseActivity {
    @BindView(R.id.a_cont_loader)
    CircularProgressBar mLoader;
    @BindView(R.id.a_cont_img)
    SimpleDraweeView mImg;
    @BindView(R.id.a_cont_name)
    GlobalTextView mName;
    @BindView(R.id.a_cont_place)
    GlobalTextView mPlace;
    @BindView(R.id.a_cont_video_section_title)
    GlobalTextView mVideoSectionTitle;
    @BindView(R.id.a_cont_video_section_no_videos)
    GlobalTextView mVideoSectionNoVideos;
    @BindView(R.id.a_cont_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.a_cont_content)
    NestedScrollView mContent;

    /**
     * The activity itself, kept for the callbacks, which use it for toasts and resources.
     */
    private Context context;

    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    private Call<ContestantsResponse> contestantCall;

    private String contestantId;
    /**
     * Created only when the contestant has videos; updateFavourite reads its items.
     */
    private ComponentAdapter videoAdapter;

    private FirebaseUser user;
    /**
     * Stays null for guests, and then no favourites listener is ever attached.
     */
    private DatabaseReference favouritesRef;
    /**
     * Set only by listenFavourites; onDestroy removes it only when both it and favouritesRef are
     * set.
     */
    private ChildEventListener videoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contestant);

        ButterKnife.bind(this);

        context = this;

        contestantId = getIntent().getStringExtra("contestantId");

        // user.getUid() below is reached only on the non-guest path, so that path relies on a
        // current user being present whenever isGuestUser returns false.
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (!AppUtils.isGuestUser()) {
            favouritesRef = FirebaseHelper.getDatabase().getReference("users/" + user.getUid() + "/favouriteVideosList");
        }

        setupToolbar();
        loadContestant();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending call; the callbacks also return early once isFinishing() is true.
        if (contestantCall != null) {
            contestantCall.cancel();
        }
        // Without removal, the listener would keep receiving favourites updates for this activity
        // after it is gone.
        if (favouritesRef != null && videoListener != null) {
            favouritesRef.removeEventListener(videoListener);
        }
        super.onDestroy();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.a_cont_toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The video list is configured here, before any data arrives: vertical rows separated by a
        // transparent divider drawable.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.divider_16dp_transparent_bg));
        mRecyclerView.addItemDecoration(divider);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turning off change animations stops the cross-fade that notifyItemChanged in
        // updateFavourite would otherwise play on each favourite toggle.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    private void loadContestant() {
        // Requests this contestant in the user's stored language; the response carries a list of
        // contestants.
        contestantCall = ApiClient.getInstance("http://api.example/")
                .getContestant(contestantId, PreferenceStore.getUserLanguage(context));
        contestantCall.enqueue(new Callback<ContestantsResponse>() {
            @Override
            public void onResponse(Call<ContestantsResponse> call, Response<ContestantsResponse> response) {
                // Skips all view work when the activity is already finishing, for example after
                // back was pressed during loading.
                if (isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    ContestantsResponse data = response.body();
                    // A successful response with zero contestants is treated like an error; with
                    // two or more, only the entry at index 0 is shown.
                    if (data.getContestants().size() == 0) {
                        AppUtils.showErrorToast(context);
                    } else {
                        Contestant contestant = data.getContestants().get(0);
                        showContestant(contestant);
                    }
                } else {
                    AppUtils.showErrorToast(context);
                }
            }

            @Override
            public void onFailure(Call<ContestantsResponse> call, Throwable t) {
                // Same early return as in onResponse, so a failure after leaving the screen shows
                // no toast.
                if (isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        });
    }

    /**
     * Reveals the content area and fills the picture, name and place. A null or empty video list
     * shows the "no videos" text. Otherwise each video becomes one component from
     * newVideoWithSummaryInstance, in the same order, before the adapter is set.
     */
    private void showContestant(Contestant contestant) {
        mContent.setVisibility(View.VISIBLE);
        mImg.setImageURI(contestant.getProfilePicUrl());
        mName.setText(contestant.getName());
        mPlace.setText(contestant.getCityAndCountry());
        if (contestant.getVideos() == null || contestant.getVideos().size() == 0) {
            mVideoSectionNoVideos.setVisibility(View.VISIBLE);
        } else {
            mVideoSectionNoVideos.setVisibility(View.GONE);
            List<ContentComponent> components = new ArrayList<>();
            for (Video video : contestant.getVideos()) {
                components.add(ContentComponent.newVideoWithSummaryInstance(video));
            }
            videoAdapter = new ComponentAdapter(components, context);
            mRecyclerView.setAdapter(videoAdapter);
            // Listening starts only after videoAdapter exists, because updateFavourite iterates
            // its items; with no videos, no listener is attached.
            listenFavourites();
        }
    }

    // Keeps the favourite flag of the listed videos in sync with the user's favourites list
    private void listenFavourites() {
        // Guests have no favouritesRef, so returning here avoids attaching to a null reference.
        if (AppUtils.isGuestUser()) return;
        videoListener = new ChildEventListener() {
            @Override
            public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildKey) {
                String id = dataSnapshot.getKey();
                updateFavourite(id, true);
            }

            @Override
            public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {
                // The removed child's key is matched against video ids in the same way as an
                // addition, but clears the flag.
                String id = dataSnapshot.getKey();
                updateFavourite(id, false);
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

            }

            @Override
            public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildKey) {

            }

            @Override
            public void onChildMoved(com.google.firebase.database.DataSnapshot dataSnapshot, String previousChildKey) {

            }
        };
        favouritesRef.addChildEventListener(videoListener);
    }

    /**
     * Walks every adapter item, considers only VIDEO_WITH_SUMMARY components with a non-null video
     * id, and compares that id to the key case-insensitively. For example, key "abc" matches a
     * video id "ABC". Each match has its flag set and only its position redrawn.
     */
    private void updateFavourite(String id, boolean isFavourite) {
        for (ContentComponent component : videoAdapter.getItems()) {
            if (component.getComponentType() == ComponentType.VIDEO_WITH_SUMMARY) {
                if (component.getVideo().getId() != null && component.getVideo().getId().equalsIgnoreCase(id)) {
                    // indexOf finds the item's position in the same list so that notifyItemChanged
                    // targets the correct row.
                    int index = videoAdapter.getItems().indexOf(component);
                    videoAdapter.getItems().get(index).setFavourite(isFavourite);
                    videoAdapter.notifyItemChanged(index);
                }
            }
        }
    }
}
