/*
 * Drives the contestant screens end to end. The list comes from the drawer, with one tab per city
 * and a grid per tab, and leads on to a contestant's page. A single contestant opens from deep
 * links, whose like marks follow favourites and whose unknown or empty cases show a toast or a
 * placeholder. The last test checks that a list left before its data arrived still builds its tabs
 * on return.
 */
package com.nordenia.android.contestants;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.like.LikeButton;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.video.Journey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContestantsTest {

    /**
     * Reads the text colour of a tab's custom label; the selected tab is expected in yellow_sun
     * and the others in any other colour.
     */
    private static int colour(TabLayout tabs, int tab) {
        return ((TextView) tabs.getTabAt(tab).getCustomView().findViewById(R.id.v_th_text)).getCurrentTextColor();
    }

    private static RecyclerView grid(Activity list, int page) {
        ViewPager pager = list.findViewById(R.id.a_con_list_pager);
        // The fragment at that page must already have a view, otherwise getView returns null and
        // this throws.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.f_cl_rv);
    }

    @Test
    public void contestantListFromTheDrawer() throws Exception {
        Activity home = Journey.guestHome();
        home.findViewById(R.id.p_nav_contestants).performClick();
        Activity list = AppHost.next(home, R.id.a_con_list_loader);
        TabLayout tabs = list.findViewById(R.id.a_con_list_tabs);
        assertEquals(2, tabs.getTabCount());
        // Tab labels are the cities in the order they are served: Yangon first, then Mandalay.
        assertEquals("Yangon", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.v_th_text)).getText().toString());
        assertEquals("Mandalay", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.v_th_text)).getText().toString());
        int highlight = list.getResources().getColor(R.color.yellow_sun);
        // Before any tap, the first tab is the selected one, so only it carries the highlight.
        assertEquals(highlight, colour(tabs, 0));
        assertTrue(colour(tabs, 1) != highlight);

        tabs.getTabAt(1).select();
        // The tab's colour change is only checked after AppHost.settle has run.
        AppHost.settle();
        assertEquals(highlight, colour(tabs, 1));
        assertTrue(colour(tabs, 0) != highlight);
        RecyclerView grid = grid(list, 1);
        // Two columns and two contestants on the Mandalay page.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Reads the Yangon page's second cell, so the first page's fragment must still have its
        // view after the switch.
        assertEquals("Min Thu", ((TextView) AppHost.row(grid(list, 0), 1).findViewById(R.id.i_cont_name)).getText().toString());

        // Opening the first Mandalay contestant must show that contestant's name, city and video
        // section.
        AppHost.row(grid, 0).performClick();
        Activity contestant = AppHost.next(list, R.id.a_cont_loader);
        assertTrue(AppHost.visibleTexts(contestant).containsAll(Arrays.asList("Hnin Wai", "Mandalay, Myanmar", "Judges' Favourite Moments")));
    }

    @Test
    public void contestantScreen() throws Exception {
        Activity home = Journey.signedInHome();
        // v102 is made a favourite before the screen opens, so exactly one video row is expected
        // to start liked.
        FirebaseHelper.addFavourite("v102");
        DeepLinkRouter.open("contestant/c1", home);
        // The controller is kept so that the contestant screen can later be paused, stopped and
        // restarted around the video screen.
        ActivityController<?> screen = AppHost.nextController(home).setup();
        AppHost.settle();
        Activity contestant = (Activity) screen.get();
        assertTrue(AppHost.visibleTexts(contestant).containsAll(Arrays.asList("Aye Chan", "Yangon, Myanmar", "Grand Final Highlights")));
        RecyclerView videos = contestant.findViewById(R.id.a_cont_rv);
        assertFalse(((LikeButton) AppHost.row(videos, 0).findViewById(R.id.i_gvs_like)).isLiked());
        assertTrue(((LikeButton) AppHost.row(videos, 1).findViewById(R.id.i_gvs_like)).isLiked());

        // The first video is liked on its own screen; back on this one its mark has followed.
        AppHost.row(videos, 0).performClick();
        Activity video = AppHost.next(contestant, R.id.a_vid_loader);
        // Stopping the contestant screen mirrors Android's order while the video screen is on top.
        screen.pause().stop();
        AppHost.row((RecyclerView) video.findViewById(R.id.a_vid_rv), 0).findViewById(R.id.i_gvi_like).performClick();
        AppHost.settle();
        video.finish();
        // Returning runs restart and resume; the first row's like mark must then reflect the like
        // given on the video screen.
        screen.restart().resume();
        assertTrue(((LikeButton) AppHost.row(videos, 0).findViewById(R.id.i_gvs_like)).isLiked());

        DeepLinkRouter.open("contestant/c4", home);
        contestant = AppHost.next(home, R.id.a_cont_loader);
        // c4 has a name but no videos, so the no_videos_yet text stands in for the list.
        assertTrue(AppHost.visibleTexts(contestant).containsAll(Arrays.asList("Zaw Lin", contestant.getString(R.string.no_videos_yet))));

        DeepLinkRouter.open("contestant/c9", home);
        contestant = AppHost.next(home, R.id.a_cont_loader);
        // c9 yields no contestant, so only the error toast is checked.
        assertEquals(contestant.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contestantListLeftWhileLoadingShowsItsTabsOnReturn() throws Exception {
        Activity home = Journey.guestHome();
        home.findViewById(R.id.p_nav_contestants).performClick();
        // Not made visible, which would run the looper and let the response land first.
        ActivityController<?> screen = AppHost.nextController(home).create().start().resume();
        // The screen is stopped before the response is delivered, so the data lands while nothing
        // is visible.
        screen.pause().stop();
        AppHost.settle();
        screen.restart().resume();
        AppHost.settle();
        // Two tabs after the return show that data arriving while stopped still builds the tabs.
        assertEquals(2, ((TabLayout) screen.get().findViewById(R.id.a_con_list_tabs)).getTabCount());
    }
}
