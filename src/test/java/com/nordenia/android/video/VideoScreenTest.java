/*
 * Tests the video screen opened from Home's feed. The static helpers seed a video's comments, open
 * a feed row, type and send a comment through the add row, and read the comment section back as
 * strings. The tests cover signed-in commenting and favouriting, the comment count and the View
 * all row, the adapter's insertion notice, and guests being sent to registration. They also cover
 * live TV with and without cached data, and new intents that replace the shown video. Rows are
 * addressed by fixed indexes that hold only for the catalogue these tests load.
 */
package com.nordenia.android.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.like.LikeButton;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.activities.GenericActivity;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.models.Comment;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.registration.RegistrationActivity;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    /** The video's comments, emptied, with the given texts stored by another user (1 s apart). */
    public static DatabaseReference comments(String videoId, String... texts) {
        DatabaseReference ref = FirebaseHelper.getDefaultDatabase().getReference("comments/" + videoId);
        // The clear is awaited so it cannot land after the writes below; those writes are not
        // awaited one by one but left to AppHost.settle().
        AppHost.await(ref.setValue(null));
        for (int i = 0; i < texts.length; i++) {
            // Keys run k0, k1, ... and timestamps 1000, 2000, ... ms. For "first", "second",
            // "third" the timestamps are 1000, 2000 and 3000, so they order by index.
            ref.child("k" + i).setValue(new Comment("k" + i, "other", "Ko Ko", "", texts[i], 1000L * (i + 1)).toMap());
        }
        AppHost.settle();
        return ref;
    }

    /** Opens the feed's video row (3: v101, 4: v102, 5: v103) as a tap does. */
    public static Activity openVideo(Activity home, int feedRow) throws Exception {
        AppHost.row((RecyclerView) home.findViewById(R.id.a_home_rv), feedRow).findViewById(R.id.i_gv_video).performClick();
        // The loader id is handed to AppHost.next, as Journey does with a_home_loader for Home.
        return AppHost.next(home, R.id.a_vid_loader);
    }

    /** The comment section as the list holds it: title, "+" for the add row, comments, links. */
    private static List<String> section(Activity video) {
        List<String> rows = new ArrayList<>();
        // Component types not named below, such as the video's own info row and related videos,
        // fall to the default case and are left out. The result therefore starts at the section
        // title.
        for (ContentComponent c : ((ComponentAdapter) ((RecyclerView) video.findViewById(R.id.a_vid_rv)).getAdapter()).getItems()) {
            switch (c.getComponentType()) {
                case SECTION_TITLE: rows.add(c.getTitle()); break;
                case ADD_COMMENT: rows.add("+"); break;
                case COMMENT: rows.add(c.getComment().getText()); break;
                case SECTION_VIEW_ALL: rows.add(c.getHref().getText()); break;
                default:
            }
        }
        return rows;
    }

    public static View send(RecyclerView list, String text) {
        // Row 5 is taken to be the add-comment row. This holds only while four rows come before
        // the section title at row 4.
        View add = AppHost.row(list, 5);
        ((EditText) add.findViewById(R.id.i_gac_input)).setText(text);
        // Text has just been entered, so the send button must be shown before it is clicked.
        assertEquals(View.VISIBLE, add.findViewById(R.id.i_gac_send).getVisibility());
        add.findViewById(R.id.i_gac_send).performClick();
        AppHost.settle();
        return add;
    }

    @Test
    public void videoScreenFromTheFeed() throws Exception {
        Activity home = Journey.signedInHome();
        // v101's comments are emptied first, so after the send the only stored entry is this
        // test's comment. The reads below take the first entry for that reason.
        DatabaseReference comments = comments("v101");
        Activity video = openVideo(home, 3);
        assertTrue(AppHost.visibleTexts(video).containsAll(Arrays.asList(
                "v101", "Grand Final Highlights", "4:12", "Show Team", "Semi-Final Duet")));
        RecyclerView list = video.findViewById(R.id.a_vid_rv);

        send(list, "What a final!");
        Map<?, ?> stored = (Map<?, ?>) AppHost.read(comments, Map.class).values().iterator().next();
        // The stored comment's id field must equal its own database key.
        assertEquals(AppHost.read(comments, Map.class).keySet().iterator().next(), stored.get("id"));
        assertEquals(Journey.uid(), stored.get("uId"));
        assertEquals("Thida", stored.get("userName"));
        assertEquals("http://img.example/thida.png", stored.get("profilePictureUrl"));
        assertTrue(stored.get("timestamp") instanceof Number);
        // Row 6, the first row after the add row, is asked for before visibleTexts reads the
        // screen, as VotingTest.texts does with row 0.
        AppHost.row(list, 6);
        assertTrue(AppHost.visibleTexts(video).containsAll(Arrays.asList("Thida", "What a final!")));

        // Liking writes true at this key. Unliking removes the key, so the read gives null rather
        // than false.
        DatabaseReference favourite = FirebaseHelper.getDatabase().getReference("users/" + Journey.uid() + "/favouriteVideosList/v101");
        AppHost.row(list, 0).findViewById(R.id.i_gvi_like).performClick();
        AppHost.settle();
        assertEquals(Boolean.TRUE, AppHost.read(favourite, Boolean.class));
        assertTrue(((LikeButton) AppHost.row(list, 0).findViewById(R.id.i_gvi_like)).isLiked());
        AppHost.row(list, 0).findViewById(R.id.i_gvi_like).performClick();
        AppHost.settle();
        assertNull(AppHost.read(favourite, Boolean.class));
        assertFalse(((LikeButton) AppHost.row(list, 0).findViewById(R.id.i_gvi_like)).isLiked());

        YouTubePlayerView player = video.findViewById(R.id.a_vid_youtube_player_view);
        player.enterFullScreen();
        // Back while the player is full screen only leaves full screen; the activity stays open.
        video.onBackPressed();
        assertFalse(player.isFullScreen());
        assertFalse(video.isFinishing());

        // Row 1 is the related video v102. Tapping it starts an activity with that videoId and
        // finishes this one.
        AppHost.row(list, 1).performClick();
        assertEquals("v102", shadowOf(video).getNextStartedActivity().getStringExtra("videoId"));
        assertTrue(video.isFinishing());
    }

    @Test
    public void commentSectionCountAndViewAll() throws Exception {
        Activity home = Journey.signedInHome();
        DatabaseReference v102 = comments("v102", "first", "second", "third");
        // v103 is emptied for the no-comments half of the test.
        comments("v103");

        Activity video = openVideo(home, 4);
        // With three comments the title shows the count, but only the two latest (timestamps 2000
        // and 3000) are listed, followed by View all.
        assertEquals(Arrays.asList("Comments (3)", "+", "second", "third", "View all"), section(video));
        v102.child("k9").setValue(new Comment("k9", "other", "Ko Ko", "", "fourth", 9000L).toMap());
        AppHost.settle();
        // A comment stored later is appended live, while the title still reads 3, the count from
        // when the screen loaded.
        assertEquals(Arrays.asList("Comments (3)", "+", "second", "third", "fourth", "View all"), section(video));
        video.finish();

        video = openVideo(home, 5);
        // No comments: the title has no count and there is no View all row.
        assertEquals(Arrays.asList("Comments", "+"), section(video));
        send((RecyclerView) video.findViewById(R.id.a_vid_rv), "one");
        send((RecyclerView) video.findViewById(R.id.a_vid_rv), "two");
        // Comments sent from this screen appear and bring a View all row, but the title still has
        // no count.
        assertEquals(Arrays.asList("Comments", "+", "one", "two", "View all"), section(video));
    }

    @Test
    public void appendedCommentSectionIsReportedAsTheRowsAppended() {
        ComponentAdapter adapter = new ComponentAdapter(new ArrayList<>(Arrays.asList(ContentComponent.newStaticVideoInfoInstance("Clip"),
                ContentComponent.newSectionTitleInstance("More"))), RuntimeEnvironment.getApplication());
        // Holds positionStart and itemCount from the last insertion notice, since the anonymous
        // observer can only write to an effectively final array.
        final int[] inserted = new int[2];
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        adapter.addItems(Arrays.asList(ContentComponent.newSectionTitleInstance("Comments"), ContentComponent.newAddCommentInstance()));
        // Two items added after two existing ones must be reported as one insert at position 2 of
        // 2 items. Joining both numbers into one string shows both in a failure message.
        assertEquals("2+2", inserted[0] + "+" + inserted[1]);
    }

    @Test
    public void guestBranches() throws Exception {
        // The guest is signed in anonymously, so Journey.uid() still works below.
        Activity home = Journey.guestHome();
        DatabaseReference comments = comments("v101", "hello");
        Activity video = openVideo(home, 3);
        RecyclerView list = video.findViewById(R.id.a_vid_rv);

        LikeButton like = AppHost.row(list, 0).findViewById(R.id.i_gvi_like);
        like.performClick();
        // The guest's like is refused: the button stays unliked, a login toast is shown and
        // RegistrationActivity is started.
        assertFalse(like.isLiked());
        assertEquals(video.getString(R.string.login_message_favourite), ShadowToast.getTextOfLatestToast());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // Nothing is written under the guest's users/<uid> node.
        assertNull(AppHost.read(FirebaseHelper.getDatabase().getReference("users/" + Journey.uid()), Map.class));

        View add = send(list, "Hi");
        assertEquals(video.getString(R.string.login_message_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // The typed text stays in the box, and the store still holds only the one seeded comment.
        assertEquals("Hi", ((EditText) add.findViewById(R.id.i_gac_input)).getText().toString());
        assertEquals(1, AppHost.read(comments, Map.class).size());

        // Row 7 is View all: with one seeded comment it comes after the title (4), the add row (5)
        // and the comment (6).
        AppHost.row(list, 7).findViewById(R.id.i_gsva_text).performClick();
        Activity all = AppHost.next(video);
        ((EditText) all.findViewById(R.id.p_ac_input)).setText("Hi again");
        all.findViewById(R.id.p_ac_send).performClick();
        // The all-comments screen refuses the guest with the same string, read here through the
        // video activity's resources.
        assertEquals(video.getString(R.string.login_message_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(all).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hi again", ((EditText) all.findViewById(R.id.p_ac_input)).getText().toString());
    }

    @Test
    public void liveTvWithAndWithoutCachedComponent() throws Exception {
        Activity home = Journey.guestHome();
        // Feed row 1 is the live TV item; its i_gltv_video view opens the video screen for v104.
        AppHost.row((RecyclerView) home.findViewById(R.id.a_home_rv), 1).findViewById(R.id.i_gltv_video).performClick();
        Activity live = AppHost.next(home, R.id.a_vid_loader);
        assertTrue(AppHost.visibleTexts(live).containsAll(Arrays.asList("v104", "LIVE", "Grand Final Live", "Comments")));
        live.finish();

        // With the cached live TV data cleared, the screen has nothing to play. The visible texts
        // must be exactly the title, the no-show message and the button text, in that order.
        PreferenceStore.clearLiveTvData(home);
        home.findViewById(R.id.p_nav_live_tv).performClick();
        live = AppHost.next(home);
        assertEquals(Arrays.asList(live.getString(R.string.live_tv), live.getString(R.string.no_live_show_now),
                ((android.widget.TextView) live.findViewById(R.id.a_vid_no_results_btn)).getText().toString()),
                AppHost.visibleTexts(live));
        live.findViewById(R.id.a_vid_no_results_btn).performClick();
        // The button opens GenericActivity for the section "Season 3 Specials".
        Intent specials = shadowOf(live).getNextStartedActivity();
        assertEquals(GenericActivity.class.getName(), specials.getComponent().getClassName());
        assertEquals("Season 3 Specials", specials.getStringExtra("section"));
    }

    @Test
    public void aNewIntentShowsOnlyTheNewVideosComponentsAndComments() throws Exception {
        Activity home = Journey.guestHome();
        DatabaseReference v101 = comments("v101", "first", "second");
        comments("v103");
        AppHost.row((RecyclerView) home.findViewById(R.id.a_home_rv), 3).findViewById(R.id.i_gv_video).performClick();
        // Unlike AppHost.next, the controller is kept so that newIntent can be delivered to this
        // same activity.
        ActivityController<?> screen = AppHost.nextController(home).setup();
        AppHost.settle();
        Activity video = (Activity) screen.get();
        assertEquals(Arrays.asList("Comments (2)", "+", "first", "second", "View all"), section(video));

        // v102 is asked for, and v103 comes before v102's answer.
        screen.newIntent(new Intent(video, VideoActivity.class).putExtra("videoId", "v102"));
        screen.newIntent(new Intent(video, VideoActivity.class).putExtra("videoId", "v103"));
        AppHost.settle();
        // Only v103's empty section is shown. v102's late answer must not replace it or raise an
        // error toast.
        assertEquals(Arrays.asList("Comments", "+"), section(video));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A comment added to v101 after the switch must not reach the list.
        v101.child("k9").setValue(new Comment("k9", "other", "Ko Ko", "", "third", 9000L).toMap());
        AppHost.settle();
        assertEquals(Arrays.asList("Comments", "+"), section(video));
    }
}
