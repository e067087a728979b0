package com.nordenia.android.contestants.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.am;
import android.support.v7.widget.bh;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p;
import com.google.firebase.database.a_2;
import com.google.firebase.database.e_2;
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

import g.b_2;
import g.d_2;
import g.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one contestant's profile and videos, loaded for the "contestantId" intent extra. For
 * signed-in users it also marks each video as favourite or not.
 */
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

    private Context context;

    private b_2<ContestantsResponse> contestantCall;

    private String contestantId;
    private ComponentAdapter videoAdapter;

    private p user;
    private e_2 favouritesRef;
    private a_2 videoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contestant);

        ButterKnife.a(this);

        context = this;

        contestantId = getIntent().getStringExtra("contestantId");

        user = FirebaseAuth.getInstance().a();
        // Guests get no favourites reference. Later code checks for a guest or for null before
        // using it.
        if (!AppUtils.isGuestUser()) {
            // Entries under users/<uid>/favouriteVideosList are matched against video ids in
            // updateFavourite.
            favouritesRef = FirebaseHelper.getDatabase().b("users/" + user.a() + "/favouriteVideosList");
        }

        setupToolbar();
        loadContestant();
    }

    @Override
    protected void onStop() {
        // Each step is guarded because the request or the listener may never have been created,
        // for example for a guest or a contestant with no videos.
        if (contestantCall != null) {
            contestantCall.a();
        }
        if (favouritesRef != null && videoListener != null) {
            favouritesRef.b(videoListener);
        }
        super.onStop();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.a_cont_toolbar);
        a(toolbar);
        toolbar.findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The video list's layout is set up here as well, before showContestant attaches any
        // adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        am divider = new am(context, 1);
        divider.a(android.support.v4.content.b_2.a(context, R.drawable.divider_16dp_transparent_bg));
        mRecyclerView.a(divider);
        RecyclerView.f_2 itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof bh) {
            ((bh) itemAnimator).a(false);
        }
    }

    private void loadContestant() {
        contestantCall = ApiClient.getInstance("http://api.example/")
                .getContestant(contestantId, PreferenceStore.getUserLanguage(context));
        contestantCall.a(new d_2<ContestantsResponse>() {
            @Override
            public void a(b_2<ContestantsResponse> call, l<ContestantsResponse> response) {
                // Callbacks can arrive after the activity has started finishing. Returning early
                // keeps them from touching its views then.
                if (isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                if (response.a()) {
                    ContestantsResponse data = response.b();
                    // An empty contestant list counts as an error. Otherwise only the first
                    // contestant in the response is shown.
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
            public void a(b_2<ContestantsResponse> call, Throwable t) {
                if (isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        });
    }

    private void showContestant(Contestant contestant) {
        // The content stays hidden until a contestant arrives. On any error only the loader is
        // hidden and a toast is shown.
        mContent.setVisibility(View.VISIBLE);
        mImg.setImageURI(contestant.getProfilePicUrl());
        mName.setText(contestant.getName());
        mPlace.setText(contestant.getCityAndState());
        // A null video list is treated the same as an empty one.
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
            // This is registered only after videoAdapter exists, because updateFavourite walks its
            // items. No listener is set up when there are no videos.
            listenFavourites();
        }
    }

    // Keeps the favourite flag of the listed videos in sync with the user's favourites list
    private void listenFavourites() {
        if (AppUtils.isGuestUser()) return;
        videoListener = new a_2() {
            @Override
            public void a(com.google.firebase.database.b_2 dataSnapshot, String previousChildKey) {
                // This callback sets the favourite flag. The single-argument callback below clears
                // it for the same kind of id.
                String id = dataSnapshot.d();
                updateFavourite(id, true);
            }

            @Override
            public void a(com.google.firebase.database.b_2 dataSnapshot) {
                String id = dataSnapshot.d();
                updateFavourite(id, false);
            }

            @Override
            public void a(com.google.firebase.database.c_2 databaseError) {

            }

            @Override
            public void b(com.google.firebase.database.b_2 dataSnapshot, String previousChildKey) {

            }

            @Override
            public void c(com.google.firebase.database.b_2 dataSnapshot, String previousChildKey) {

            }
        };
        favouritesRef.a(videoListener);
    }

    private void updateFavourite(String id, boolean isFavourite) {
        for (ContentComponent component : videoAdapter.getItems()) {
            if (component.getComponentType() == ComponentType.VIDEO_WITH_SUMMARY) {
                // Ids are compared ignoring case, and videos without an id are skipped. Every
                // matching item is updated, not only the first.
                if (component.getVideo().getId() != null && component.getVideo().getId().equalsIgnoreCase(id)) {
                    int index = videoAdapter.getItems().indexOf(component);
                    videoAdapter.getItems().get(index).setFavourite(isFavourite);
                    videoAdapter.c(index);
                }
            }
        }
    }
}
