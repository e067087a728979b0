/*
 * Tests the voting screen for a signed-in user, opened from the feed banner (Home row 0) or the
 * drawer. The helpers press a contestant's vote button and settle, and read the texts after
 * touching row 0. The tests check that a vote is stored both in the user's history and in the
 * contest's tally, alongside a voting timestamp. They also cover the count of votes left, the
 * three-vote limit, closing by server time read from a clock node, and errors when database paths
 * are denied.
 */
package com.nordenia.android.voting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.video.Journey;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VotingTest {

    /**
     * Uses the same FirebaseHelper.getDatabase() instance whose paths the last test denies.
     */
    private static DatabaseReference ref(String path) {
        return FirebaseHelper.getDatabase().getReference(path);
    }

    /** Presses the vote button of the row (1: Aye Chan, 2: Min Thu, ...) and lets it land. */
    private static void vote(Activity voting, int row) {
        AppHost.row((RecyclerView) voting.findViewById(R.id.a_voting_rv), row).findViewById(R.id.i_vc_btn).performClick();
        AppHost.settle();
    }

    private static List<String> texts(Activity voting) {
        RecyclerView list = voting.findViewById(R.id.a_voting_rv);
        // Row 0 is asked for before visibleTexts reads the screen.
        AppHost.row(list, 0);
        return AppHost.visibleTexts(voting);
    }

    private static Activity openFromDrawer(Activity home) throws Exception {
        home.findViewById(R.id.p_nav_vote).performClick();
        return AppHost.next(home, R.id.a_voting_loader);
    }

    @Test
    public void voteFromTheFeedBanner() throws Exception {
        Activity home = Journey.signedInHome();
        AppHost.row((RecyclerView) home.findViewById(R.id.a_home_rv), 0).performClick();
        Activity voting = AppHost.next(home, R.id.a_voting_loader);
        // Three votes remain at first, and each contestant row shows a name and a Vote button.
        assertEquals(Arrays.asList("Vote", "Votes remaining", "3", "Aye Chan", "Vote", "Min Thu", "Vote"), texts(voting).subList(0, 7));

        vote(voting, 1);
        assertNotNull(AppHost.read(ref(FirebaseHelper.votingTimestampPath()), Long.class));
        // One vote on row 1, contestant c1, writes count 1 both in the user's history and under
        // the contest's c1 tally keyed by uid.
        assertEquals(Long.valueOf(1), AppHost.read(ref("users/" + Journey.uid() + "/voting/vote-s3-final/c1"), Long.class));
        assertEquals(Long.valueOf(1), AppHost.read(ref("voting/vote-s3-final/c1/" + Journey.uid()), Long.class));
        assertEquals(voting.getString(R.string.voted_successfully), ShadowToast.getTextOfLatestToast());
        // Remaining drops from 3 to 2, the row's button text becomes the vote summary, and row 1's
        // star is shown.
        assertEquals(Arrays.asList("Vote", "Votes remaining", "2", "Aye Chan", "You voted for Aye Chan once", "Vote"), texts(voting).subList(0, 6));
        assertEquals(View.VISIBLE, AppHost.row((RecyclerView) voting.findViewById(R.id.a_voting_rv), 1).findViewById(R.id.i_vc_star).getVisibility());
    }

    @Test
    public void votesLeftAndTheThirdVoteLimit() throws Exception {
        Activity home = Journey.signedInHome();
        // Two earlier votes for c2 are stored before opening, so the screen starts at 3 - 2 = 1
        // remaining and says "twice".
        AppHost.await(ref("users/" + Journey.uid() + "/voting/vote-s3-final/c2").setValue(2));
        Activity voting = openFromDrawer(home);
        assertTrue(texts(voting).containsAll(Arrays.asList("1", "You voted for Min Thu twice")));

        // This third vote uses the last one, and the maximum message appears in the list.
        vote(voting, 2);
        assertTrue(texts(voting).containsAll(Arrays.asList(voting.getString(R.string.you_are_allowed_max_of), "You voted for Min Thu three times")));
        Long stamp = AppHost.read(ref(FirebaseHelper.votingTimestampPath()), Long.class);

        // A fourth vote, on another contestant, is refused before anything is written: the
        // timestamp keeps its value and c1 gets no tally.
        vote(voting, 1);
        assertEquals(voting.getString(R.string.you_are_allowed_max_of), ShadowToast.getTextOfLatestToast());
        assertEquals(stamp, AppHost.read(ref(FirebaseHelper.votingTimestampPath()), Long.class));
        assertNull(AppHost.read(ref("voting/vote-s3-final/c1/" + Journey.uid()), Long.class));
    }

    /** Caches the feed's banner again with its expiry moved to the server's time plus the offset. */
    private static void expireAfter(Activity home, long offset) {
        DatabaseReference clock = ref("clock/" + Journey.uid());
        // Firebase replaces ServerValue.TIMESTAMP with the server's time in ms, so reading
        // clock/<uid> back gives the server time.
        AppHost.await(clock.setValue(ServerValue.TIMESTAMP));
        Gson gson = new Gson();
        // The cached feed goes through a Gson tree so only the first item's expiry changes. An
        // offset of 600000 puts it 600000 ms after the server time.
        JsonObject feed = gson.toJsonTree(PreferenceStore.getHomeData(home)).getAsJsonObject();
        feed.getAsJsonArray("content").get(0).getAsJsonObject().addProperty("expiry", AppHost.read(clock, Long.class) + offset);
        PreferenceStore.setHomeData(home, gson.fromJson(feed, ComponentContainer.class));
    }

    @Test
    public void openAndClosedByTheServerTime() throws Exception {
        Activity home = Journey.signedInHome();
        expireAfter(home, 600000);
        Activity voting = openFromDrawer(home);
        vote(voting, 1);
        assertEquals(voting.getString(R.string.voted_successfully), ShadowToast.getTextOfLatestToast());
        voting.finish();

        // An expiry equal to the server time counts as closed.
        expireAfter(home, 0);
        voting = openFromDrawer(home);
        // Voting covers Home, which the system stops: the refresh it asks for waits for Home's return.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
        vote(voting, 1);
        // The closed vote shows the toast, finishes the screen and clears the cached home data.
        // c1's tally stays at 1 from the first, accepted vote.
        assertEquals(voting.getString(R.string.voting_lines_have_been_closed), ShadowToast.getTextOfLatestToast());
        assertTrue(voting.isFinishing());
        assertNull(PreferenceStore.getHomeData(home));
        assertEquals(Long.valueOf(1), AppHost.read(ref("voting/vote-s3-final/c1/" + Journey.uid()), Long.class));

        voting = openFromDrawer(home);
        // With no cached home data, only the title and the not-open message are shown.
        assertEquals(Arrays.asList("Vote", voting.getString(R.string.voting_not_open)), AppHost.visibleTexts(voting));
    }

    @Test
    public void deniedHistoryOrTimestampEndsTheWaitWithTheError() throws Exception {
        Activity home = Journey.signedInHome();
        FirebaseDatabase database = FirebaseHelper.getDatabase();
        String votes = "users/" + Journey.uid() + "/voting";
        // Denying the user's vote history makes the screen's first read fail.
        database.denyAccess(votes);
        try {
            Activity voting = openFromDrawer(home);
            assertEquals(View.GONE, voting.findViewById(R.id.a_voting_loader).getVisibility());
            assertEquals(voting.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            database.allowAccess(votes);
            voting.finish();

            // The time is written, then reading it back is denied; then writing it is denied too.
            voting = openFromDrawer(home);
            // The click comes before the denial, so the time is written and only the read-back is
            // denied.
            AppHost.row((RecyclerView) voting.findViewById(R.id.a_voting_rv), 1).findViewById(R.id.i_vc_btn).performClick();
            database.denyAccess(FirebaseHelper.votingTimestampPath());
            AppHost.settle();
            // Each failure must dismiss the progress dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            vote(voting, 1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(voting.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
            // Neither vote reached the user's history.
            assertNull(AppHost.read(ref(votes + "/vote-s3-final/c1"), Long.class));
        } finally {
            // Both paths are allowed again even when an assertion fails.
            database.allowAccess(votes);
            database.allowAccess(FirebaseHelper.votingTimestampPath());
        }
    }
}
