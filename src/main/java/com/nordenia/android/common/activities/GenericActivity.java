/*
 * Shows the content components of one section, named by the "section" intent extra, in a
 * RecyclerView. onCreate reads the section and the signed-in user, configures the toolbar and
 * list, then starts a Retrofit request. A successful response builds a ComponentAdapter. Only
 * after that does the activity attach a Firebase listener on the user's favourite-videos node,
 * whose adds and removals toggle the favourite flag on matching rows. The pending call and the
 * listener are kept in fields so onDestroy can cancel and detach them.
 */
package com.nordenia.android.common.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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

public class GenericActivity extends BaseActivity {
    @BindView(R.id.a_gen_loader)
    CircularProgressBar mLoader;
    @BindView(R.id.a_gen_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.p_toolbar_center_title)
    GlobalTextView mToolbarTitle;
    /**
     * Null until the first successful response. updateFavourite reads it, which is why the
     * favourites listener is attached only after it is set.
     */
    private ComponentAdapter adapter;
    private Context context;
    /**
     * Held so onDestroy can cancel a request that is still in flight.
     */
    private Call<ComponentContainer> call;
    /**
     * Stays null for guest users. It is set only in onCreate, for users who are not guests.
     */
    private DatabaseReference favouritesRef;
    /**
     * Null until listenFavourites runs, so onDestroy checks it as well as favouritesRef.
     */
    private ChildEventListener favouritesListener;
    /**
     * Never null after onCreate: a missing or empty extra becomes "". It is used both as the
     * request parameter and as the toolbar title.
     */
    private String section;
    private FirebaseUser user;

    class ComponentsCallback implements Callback<ComponentContainer> {
        ComponentsCallback() {
        }

        @Override
        public void onResponse(Call<ComponentContainer> call, Response<ComponentContainer> response) {
            // A response can arrive while the activity is closing. Skipping then keeps views from
            // being touched.
            if (!GenericActivity.this.isFinishing()) {
                GenericActivity.this.mLoader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    GenericActivity.this.mRecyclerView.setVisibility(View.VISIBLE);
                    GenericActivity.this.adapter = new ComponentAdapter(response.body().getComponents(), GenericActivity.this.context);
                    GenericActivity.this.mRecyclerView.setAdapter(GenericActivity.this.adapter);
                    GenericActivity.this.listenFavourites();
                    return;
                }
                AppUtils.showErrorToast(GenericActivity.this.context);
            }
        }

        @Override
        public void onFailure(Call<ComponentContainer> call, Throwable throwable) {
            // A call cancelled in onDestroy also lands here; the isCanceled check keeps that case
            // silent instead of showing an error toast.
            if (!GenericActivity.this.isFinishing() && !call.isCanceled()) {
                GenericActivity.this.mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(GenericActivity.this.context);
            }
        }
    }

    /**
     * Child keys under the favourites node are treated as video ids. Adds set the flag and
     * removals clear it; changes, moves and cancellation are ignored.
     */
    class FavouritesChildListener implements ChildEventListener {
        FavouritesChildListener() {
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            GenericActivity.this.updateFavourite(dataSnapshot.getKey(), true);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            GenericActivity.this.updateFavourite(dataSnapshot.getKey(), false);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic);
        ButterKnife.bind(this);
        this.context = this;
        this.section = getIntent().getStringExtra("section");
        if (TextUtils.isEmpty(this.section)) {
            this.section = "";
        }
        this.user = FirebaseAuth.getInstance().getCurrentUser();
        // Guests get no favourites reference. listenFavourites repeats the same guest check, so
        // the null reference is never used.
        if (!AppUtils.isGuestUser()) {
            // Each child key under users/<uid>/favouriteVideosList is matched against video ids in
            // updateFavourite.
            this.favouritesRef = FirebaseHelper.getDatabase().getReference("users/" + this.user.getUid() + "/favouriteVideosList");
        }
        // setupToolbar installs the layout manager and divider before loadComponents starts the
        // request, so they are in place when the response sets the adapter.
        setupToolbar();
        loadComponents();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending request. Retrofit then reports it through onFailure, where the
        // isCanceled check keeps views untouched, also when a rotation destroys the screen.
        if (this.call != null) {
            this.call.cancel();
        }
        // Both are non-null only for a signed-in user whose component list has loaded.
        if (!(this.favouritesRef == null || this.favouritesListener == null)) {
            this.favouritesRef.removeEventListener(this.favouritesListener);
        }
        super.onDestroy();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.a_gen_toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenericActivity.this.onBackPressed();
            }
        });
        // The section may arrive URL-encoded; decoding turns "Live%20Shows" into "Live Shows" for
        // the title.
        this.mToolbarTitle.setText(Uri.decode(this.section));
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // The vertical orientation matches the LinearLayoutManager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.context, R.drawable.divider_16dp_transparent_bg));
        this.mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Turning off change animations lets notifyItemChanged from a favourite toggle rebind the
        // row without a crossfade.
        RecyclerView.ItemAnimator itemAnimator = this.mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    private void loadComponents() {
        this.mLoader.setVisibility(View.VISIBLE);
        this.mRecyclerView.setVisibility(View.GONE);
        // Asks for the section's components in the user's stored language. The call is kept in a
        // field so onDestroy can cancel it.
        this.call = ApiClient.getInstance("http://media.example/").getVideosBySection(this.section, PreferenceStore.getUserLanguage(this.context));
        this.call.enqueue(new ComponentsCallback());
    }

    /**
     * Firebase reports onChildAdded for every existing child once the listener is attached, so
     * favourites saved earlier are marked right away, not only later changes.
     */
    private void listenFavourites() {
        if (!AppUtils.isGuestUser()) {
            this.favouritesListener = new FavouritesChildListener();
            this.favouritesRef.addChildEventListener(this.favouritesListener);
        }
    }

    /**
     * Scans every adapter item and updates each VIDEO_WITH_SUMMARY row whose video id equals
     * mediaId ignoring case; "ABC" matches a favourite key "abc". Only item fields change, not the
     * list's structure, so the loop can keep iterating.
     */
    private void updateFavourite(String mediaId, boolean isFavourite) {
        for (ContentComponent item : this.adapter.getItems()) {
            if (item.getComponentType() == ComponentType.VIDEO_WITH_SUMMARY && item.getVideo().getId() != null && item.getVideo().getId().equalsIgnoreCase(mediaId)) {
                // The matching row's position is looked up so that only that row is notified and
                // rebound.
                int index = this.adapter.getItems().indexOf(item);
                this.adapter.getItems().get(index).setFavourite(isFavourite);
                this.adapter.notifyItemChanged(index);
            }
        }
    }
}
