/*
 * Lists the videos the signed-in Firebase user has marked as favourites and keeps their favourite
 * flag in step with the database. onCreate reads the current user and builds the favourites
 * reference, and a one-off read then collects the favourite video ids. If any ids exist, they go
 * to the backend API in one request and the returned components fill the list. Only after that
 * does a child listener attach, flipping each matching row's flag as favourites are added or
 * removed. onDestroy cancels the request and detaches that listener.
 */
package com.nordenia.android.video.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.R;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.models.ComponentType;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FavouritesActivity extends BaseActivity {

    @BindView(R.id.a_fav_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.a_fav_loader)
    CircularProgressBar mLoader;
    @BindView(R.id.a_fav_no_results)
    GlobalTextView mNoResultsView;

    private Context context;
    /**
     * Kept so that onDestroy can cancel a request still in flight.
     */
    private Call<ComponentContainer> videoCall;
    private ComponentAdapter adapter;
    /**
     * Filled once from the child keys of the one-off read and sent unchanged as the API's id list.
     */
    private List<String> favouriteIds = new ArrayList<>();
    /**
     * onCreate calls getUid on it straight away, so this screen needs a signed-in user.
     */
    private FirebaseUser user;
    /**
     * Set only after a successful API response, so onDestroy skips removal when the request failed
     * or never ran.
     */
    private ChildEventListener listener;
    private DatabaseReference favouritesRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        ButterKnife.bind(this);

        context = this;
        user = FirebaseAuth.getInstance().getCurrentUser();

        // Same path that loadFavouriteIds reads; this reference is the one the change listener
        // attaches to and detaches from.
        favouritesRef = FirebaseHelper.getDatabase()
                .getReference("users/" + user.getUid() + "/favouriteVideosList");

        setupViews();
        loadFavouriteIds();
    }

    @Override
    protected void onDestroy() {
        if (videoCall != null) {
            videoCall.cancel();
        }
        if (listener != null) {
            favouritesRef.removeEventListener(listener);
        }
        super.onDestroy();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.a_fav_toolbar);
        setSupportActionBar(toolbar);

        GlobalTextView titleView = toolbar.findViewById(R.id.p_toolbar_center_title);
        titleView.setText(getString(R.string.favourites));
        View backBtn = toolbar.findViewById(R.id.p_toolbar_center_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_16dp_transparent_bg));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // Turning off change animations makes the notifyItemChanged calls from favourite updates
        // redraw rows in place without animating.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    private void loadFavouriteIds() {
        FirebaseHelper.getDatabase()
                .getReference("users/" + user.getUid() + "/favouriteVideosList")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                // Each child key is a video id; the child values are not read.
                                favouriteIds.add(snapshot.getKey());
                            }

                            mNoResultsView.setVisibility(View.GONE);
                            fetchVideos();

                        } else {
                            // An absent node means no favourites: the loader is hidden and the
                            // empty state shown, and no request is made.
                            mLoader.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            mNoResultsView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read hides the loader and shows an error toast, but leaves
                        // the empty state hidden.
                        mLoader.setVisibility(View.GONE);
                        AppUtils.showErrorToast(context);
                    }
                });
    }

    private void fetchVideos() {
        mLoader.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // Sends all collected ids in one request together with the user's stored language.
        videoCall = ApiClient.getInstance("http://backend.example/")
                .getVideosByIds(favouriteIds, PreferenceStore.getUserLanguage(context));
        videoCall.enqueue(new Callback<ComponentContainer>() {
            @Override
            public void onResponse(Call<ComponentContainer> call, Response<ComponentContainer> response) {
                // Skips view work once the activity is finishing; onDestroy also cancels the call.
                if (isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ComponentContainer results = response.body();
                    adapter = new ComponentAdapter(results.getComponents(), context);
                    mRecyclerView.setAdapter(adapter);

                    // Attached only now because updateFavouriteState walks the adapter's items,
                    // which exist only after this response.
                    listenForFavouriteChanges();

                } else {
                    // On an error status the list stays hidden and no change listener is attached.
                    AppUtils.showErrorToast(context);
                }
            }

            @Override
            public void onFailure(Call<ComponentContainer> call, Throwable t) {
                if(isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        });
    }

    private void listenForFavouriteChanges() {
        listener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Runs once for every existing favourite right after attaching, re-marking those
                // rows true, then once for each newly added key.
                String favouriteId = dataSnapshot.getKey();
                updateFavouriteState(favouriteId, true);

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // A removed key clears the flag on its row; the row itself stays in the list.
                String favouriteId = dataSnapshot.getKey();
                updateFavouriteState(favouriteId, false);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        favouritesRef.addChildEventListener(listener);
    }

    private void updateFavouriteState(String favouriteId, boolean isFavourite) {
        // Compares ids ignoring case, so the key abc matches the video id ABC. Only
        // VIDEO_WITH_SUMMARY components are checked, and an unknown key changes nothing.
        for (ContentComponent component : adapter.getItems()) {
            if (component.getComponentType() == ComponentType.VIDEO_WITH_SUMMARY &&
                    component.getVideo().getId().equalsIgnoreCase(favouriteId)) {
                // indexOf turns the matched component into the row position that notifyItemChanged
                // needs.
                int position = adapter.getItems().indexOf(component);
                adapter.getItems().get(position).setFavourite(isFavourite);
                adapter.notifyItemChanged(position);
            }
        }
    }
}
