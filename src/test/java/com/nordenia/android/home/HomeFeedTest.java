/*
 * Checks Home's feed as served by the content server. The served components become a fixed
 * sequence of row types, and taps on rows start the video, list or live screens with their extras.
 * handleVotingBanner and buildVideoList apply the feed's rules. A vertical video list is split
 * into one row per video, a first-place voting banner and the live component are cached, and empty
 * lists add nothing. Server failures hide the loader and show a toast, and rows of a replaced feed
 * start nothing.
 */
package com.nordenia.android.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.viewHolders.VotingViewHolder;
import com.nordenia.android.contestants.activities.ContestantListActivity;
import com.nordenia.android.video.VideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home feed as the content server serves it, and its rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static List<RecyclerView.ViewHolder> feed(HomeActivity home) {
        // Screens.rows lays the list out tall enough that every row has a holder.
        return Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsServerComponentsAndRoutesTaps() throws Exception {
        HomeActivity home = Screens.guestHome();
        assertEquals("Home", text(home.getWindow().getDecorView(), R.id.p_toolbar_center_title));
        assertEquals(View.GONE, home.findViewById(R.id.a_home_loader).getVisibility());

        List<RecyclerView.ViewHolder> rows = feed(home);
        StringBuilder kinds = new StringBuilder();
        for (RecyclerView.ViewHolder row : rows) {
            // Turns each holder class name into a short kind; for example, a
            // GenericVideoViewHolder adds "Video ", with the space separating kinds.
            kinds.append(row.getClass().getSimpleName().replace("Generic", "").replace("ViewHolder", " "));
        }
        // Index map used below: 0 voting, 1 live TV, 2 user note, 3 to 5 videos, 6 horizontal
        // list, 7 and 10 section titles, and the rest view-all links.
        assertEquals("Voting LiveTv UserNote Video Video Video VideoList SectionTitle SectionViewAll SectionViewAll "
                + "SectionTitle SectionViewAll SectionViewAll SectionViewAll ", kinds.toString());
        assertEquals("Welcome", text(rows.get(2).itemView, R.id.i_gun_title));
        assertEquals("Contestants", text(rows.get(7).itemView, R.id.i_gst_title));

        rows.get(4).itemView.findViewById(R.id.i_gv_video).performClick();
        Intent video = Screens.started(home);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The second video row carries v102; the row passes on the video id, not its position.
        assertEquals("v102", video.getStringExtra("videoId"));

        rows.get(8).itemView.findViewById(R.id.i_gsva_text).performClick();
        // The first view-all link under the Contestants title opens the contestant list.
        assertEquals(ContestantListActivity.class.getName(), Screens.started(home).getComponent().getClassName());

        rows.get(1).itemView.findViewById(R.id.i_gltv_video).performClick();
        assertTrue(Screens.started(home).getBooleanExtra("isLiveTv", false));
    }

    @Test
    public void feedRules() throws Exception {
        HomeActivity home = Screens.guestHome();
        List<RecyclerView.ViewHolder> rows = feed(home);

        // The vertical list became one row per video; only the first keeps the title and link,
        // and the link routes.
        assertEquals("Season 3 Specials", text(rows.get(3).itemView, R.id.i_gv_title));
        assertEquals(View.GONE, rows.get(4).itemView.findViewById(R.id.i_gv_title_wrapper).getVisibility());
        assertEquals(View.GONE, rows.get(5).itemView.findViewById(R.id.i_gv_title_wrapper).getVisibility());
        rows.get(3).itemView.findViewById(R.id.i_gv_title_link).performClick();
        assertEquals("Season 3 Specials", Screens.started(home).getStringExtra("section"));
        // The horizontal list stays one row of tiles, each opening its video.
        RecyclerView tiles = rows.get(6).itemView.findViewById(R.id.i_gvl_rv);
        // The horizontal list's own RecyclerView is laid out separately; it must hold three tiles,
        // the third being v203.
        assertEquals(3, Screens.rows(tiles).size());
        tiles.getChildAt(2).performClick();
        assertEquals("v203", Screens.started(home).getStringExtra("videoId"));

        // A voting banner first is cached for the voting screen, the live component for live TV.
        assertEquals("vote-s3-final", PreferenceStore.getHomeData(home).getComponents().get(0).getId());
        assertEquals("v104", PreferenceStore.getLiveTvData(home).getVideo().getId());

        // A banner not in first place is not cached; a feed without them clears both caches; an
        // empty vertical list adds no rows.
        ComponentContainer later = new Gson().fromJson("{\"content\": [{\"type\": \"user-note\", \"title\": \"Hi\"},"
                + "{\"type\": \"voting\", \"id\": \"vote-2\"},"
                + "{\"type\": \"video-list\", \"orientation\": \"vertical\", \"title\": \"None\", \"videos\": []}]}",
                ComponentContainer.class);
        home.handleVotingBanner(later);
        home.buildVideoList(later);
        assertNull(PreferenceStore.getHomeData(home));
        assertNull(PreferenceStore.getLiveTvData(home));
        rows = feed(home);
        assertEquals(2, rows.size());
        // The banner out of first place is still shown as a row, just not cached.
        assertTrue(rows.get(1) instanceof VotingViewHolder);
    }

    @Test
    public void linkTapsOnRowsOfAReplacedFeedOpenNothing() throws Exception {
        HomeActivity home = Screens.guestHome();
        List<RecyclerView.ViewHolder> rows = feed(home);
        // Replaces the feed while the old holders are kept; their links must no longer route.
        home.buildVideoList(new Gson().fromJson("{\"content\": []}", ComponentContainer.class));
        rows.get(6).itemView.findViewById(R.id.i_gvl_title_link).performClick();
        rows.get(8).itemView.findViewById(R.id.i_gsva_text).performClick();
        // Screens.started returns null when no start intent is queued.
        assertNull(Screens.started(home));
    }

    @Test
    public void serverErrorOrNoServerHidesLoaderAndShowsErrorToast() throws Exception {
        // A 404 hides both the loader and the list and shows the generic error toast.
        Screens.withServerError(() -> {
            HomeActivity home = Screens.guestHome();
            assertEquals(View.GONE, home.findViewById(R.id.a_home_loader).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.a_home_rv).getVisibility());
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        });
        // Reset so that the no-server case must raise its own toast.
        ShadowToast.reset();
        Screens.withNoServer(() -> {
            HomeActivity home = Screens.guestHome();
            assertEquals(View.GONE, home.findViewById(R.id.a_home_loader).getVisibility());
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            // A connection failure also shows the toast, and Home stays open rather than closing.
            assertFalse(home.isFinishing());
        });
    }
}
