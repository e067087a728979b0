/*
 * Shows the contestants of the current voting event and lets the user cast up to three votes in
 * total, recording each one in the database. onCreate reads the cached home data and, if it is
 * there, takes the event id, contestants and expiry from its first component before calling
 * loadVotes. loadVotes fetches the user's existing per-contestant counts once and passes control
 * to populateList. populateList builds a list with a VotingCount header at index 0 followed by the
 * contestants, and routes each vote tap through checkAndVote and then submitVote. votedCounts and
 * totalVotes are the in-memory state these steps share.
 */
package com.nordenia.android.voting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.R;
import com.nordenia.android.common.events.RefreshEvent;
import com.nordenia.android.common.listeners.OnIntSelectedListener;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.common.views.LoadingDialogFragment;
import com.nordenia.android.contestants.models.Contestant;
import com.nordenia.android.voting.adapters.VotingAdapter;
import com.nordenia.android.voting.models.VotingCount;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VotingActivity extends AppCompatActivity {

    @BindView(R.id.a_voting_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.a_voting_loader)
    CircularProgressBar mLoader;
    @BindView(R.id.a_voting_not_open)
    GlobalTextView mNotOpen;

    private LoadingDialogFragment loadingDialog;
    private Context context;
    private List<Contestant> contestants;
    /**
     * Maps contestant id to how many votes this user gave that contestant; loadVotes fills it,
     * each successful submitVote updates it, and it is the base for the next count written.
     */
    private HashMap<String, Integer> votedCounts = new HashMap<>();
    /**
     * Sum of the counts read in loadVotes; it only seeds the VotingCount header, which carries the
     * running total afterwards.
     */
    private int totalVotes;
    /**
     * Close time compared against the server timestamp in checkAndVote; voting stops once the
     * server time equals or passes it.
     */
    private Long expiryTime;
    private String eventId;
    private VotingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voting);
        ButterKnife.bind(this);
        context = this;
        setupToolbar();

        ComponentContainer container = PreferenceStore.getHomeData(context);
        // With no cached home data there is no event to vote in, so the list and loader are
        // hidden, the not-open message is shown, and nothing is loaded.
        if (container == null) {
            mRecyclerView.setVisibility(View.GONE);
            mLoader.setVisibility(View.GONE);
            mNotOpen.setVisibility(View.VISIBLE);
        } else {
            // All three values come from the first component, so the first entry of the cached
            // container must be a ContentComponent or the cast throws.
            contestants = ((ContentComponent) container.getComponents().get(0)).getContestants();
            eventId = ((ContentComponent) container.getComponents().get(0)).getId();
            expiryTime = ((ContentComponent) container.getComponents().get(0)).getExpiryTime();
            loadVotes();
        }
    }

    /**
     * Besides the toolbar, this also sets the list's vertical layout and spacing divider, so it
     * must run after ButterKnife.bind has filled mRecyclerView.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.a_voting_toolbar);
        toolbar.findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((GlobalTextView) toolbar.findViewById(R.id.p_toolbar_center_title)).setText(getString(R.string.vote));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_16dp_transparent_bg));
        mRecyclerView.addItemDecoration(divider);
    }

    private void loadVotes() {
        // This is a single-value read, so changes to the user's votes made elsewhere are not
        // picked up while the screen is open.
        FirebaseHelper.getDatabase().getReference(FirebaseHelper.userVotingPath(eventId)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    // Each child is keyed by contestant id and holds the user's vote count for it;
                    // for example, children a=2 and b=1 give votedCounts {a:2, b:1} and totalVotes
                    // 3.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        int count = snapshot.getValue(Integer.class);
                        votedCounts.put(snapshot.getKey(), count);
                        totalVotes += count;
                    }
                }
                // Runs whether or not any votes were found, so a first-time voter still gets a
                // list with a zero total.
                populateList();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a failed read the list is never built; only the loader is hidden and an error
                // toast is shown.
                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        });
    }

    private void populateList() {
        mLoader.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        List<Object> list = new ArrayList<>();
        // The header must sit at index 0, because the tap listener and submitVote both read
        // adapter item 0 as the VotingCount.
        list.add(new VotingCount(totalVotes));
        for (Contestant contestant : contestants) {
            // Contestants with no entry keep whatever voted count their model already holds.
            if (votedCounts.containsKey(contestant.getId())) {
                contestant.setVotedCount(votedCounts.get(contestant.getId()));
            }
        }
        list.addAll(contestants);
        OnIntSelectedListener listener = new OnIntSelectedListener() {
            @Override
            public void onSelected(int at) {
                VotingCount count = (VotingCount) adapter.getItems().get(0);
                // The limit applies to the total across all contestants, not to each one: at 3
                // total votes a tap shows the max-votes toast and nothing is written.
                if (count.getCount() >= 3) {
                    AppUtils.showToast(context, getString(R.string.you_are_allowed_max_of));
                } else {
                    // at is the adapter position, which counts the header row, so contestant
                    // positions start at 1.
                    checkAndVote(at);
                }
            }
        };
        adapter = new VotingAdapter(list, listener, context);
        mRecyclerView.setAdapter(adapter);
    }

    // Writes the server time, reads it back and only votes while it is before the expiry time.
    private void checkAndVote(int at) {
        showLoadingDialog();
        DatabaseReference.CompletionListener listener = new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    // Reads back the node that was just written, so the value compared comes from
                    // the server's clock, not the device's.
                    FirebaseHelper.getDatabase().getReference(FirebaseHelper.votingTimestampPath()).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot != null) {
                                Long votingClose = dataSnapshot.getValue(Long.class);
                                // Closed case: the cached home data is cleared and a sticky
                                // RefreshEvent is posted so a subscriber registering later still
                                // receives it, then this screen closes.
                                if (votingClose >= expiryTime) {
                                    hideLoadingDialog();
                                    PreferenceStore.clearHomeData(context);
                                    AppUtils.showToast(context, getString(R.string.voting_lines_have_been_closed));
                                    EventBus.getDefault().postSticky(new RefreshEvent());
                                    finish();
                                } else {
                                    submitVote(at);
                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            hideLoadingDialog();
                            AppUtils.showErrorToast(context);
                        }
                    });
                } else {
                    hideLoadingDialog();
                    AppUtils.showErrorToast(context);
                }
            }
        };
        // The write must complete before the read in its listener runs; setting
        // ServerValue.TIMESTAMP makes the server store its current time in milliseconds.
        FirebaseHelper.getDatabase().getReference(FirebaseHelper.votingTimestampPath())
                .setValue(ServerValue.TIMESTAMP, listener);
    }

    private void submitVote(int at) {
        // The dialog is dismissed both here and in the completion listener; hideLoadingDialog
        // tolerates the second call because it nulls the field.
        hideLoadingDialog();
        final VotingCount count = (VotingCount) adapter.getItems().get(0);
        final Contestant contestant = (Contestant) adapter.getItems().get(at);
        Map<String, Object> map = new HashMap<>();
        // The new count for this contestant is the stored count plus one; for example, a stored 2
        // gives 3 and no entry gives 1.
        int vc = 1;
        if (votedCounts.containsKey(contestant.getId())) {
            vc = votedCounts.get(contestant.getId());
            vc++;
        }
        final int finalCount = vc;
        // Both paths go into one updateChildren call on the root, so the user's own tally and the
        // per-contestant record keyed by user uid are written together or not at all.
        map.put(FirebaseHelper.userVotingPath(eventId) + "/" + contestant.getId(), vc);
        // Requires a signed-in user, because the result of getCurrentUser() is used directly.
        map.put(FirebaseHelper.votingPath(eventId, contestant.getId()) + "/" + FirebaseAuth.getInstance().getCurrentUser().getUid(), vc);
        DatabaseReference.CompletionListener listener = new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                hideLoadingDialog();
                if (databaseError == null) {
                    // Local state changes only after the server confirms, so a failed write leaves
                    // the counts and rows untouched.
                    votedCounts.put(contestant.getId(), finalCount);
                    // Raises the header's total by one and rebinds row 0, so its remaining-votes
                    // figure drops by one.
                    count.setCount(count.getCount() + 1);
                    adapter.notifyItemChanged(0);
                    contestant.setVotedCount(finalCount);
                    adapter.notifyItemChanged(at);
                    AppUtils.showToast(context, getString(R.string.voted_successfully));
                } else {
                    AppUtils.showErrorToast(context);
                }
            }
        };
        FirebaseHelper.getDatabase().getReference().updateChildren(map, listener);
    }

    private void showLoadingDialog() {
        // Each call creates a new dialog and overwrites the field; hide dismisses only the one
        // shown last.
        loadingDialog = LoadingDialogFragment.newInstance(null, context);
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    private void hideLoadingDialog() {
        // Dismisses only a dialog that is actually showing, and clears the field so a repeat call
        // does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
