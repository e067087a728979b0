/*
 * Checks two ways Home reloads its feed when it comes back into view. One is after live TV is
 * left. The other is after the voting screen finds its cached banner expired. Each test counts
 * English feed requests in the HTTP log before leaving Home and expects exactly one more after
 * Home resumes. The lifecycle is driven by hand in Android's own order, and the default EventBus
 * is replaced before each test so that only this test's screens receive events.
 */
package com.nordenia.android.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Home reloads its feed when live TV is left or the voting lines turn out closed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRefreshTest {

    @Before
    public void freshEventBus() throws Exception {
        // Screens of earlier tests in this JVM may still be registered on the default bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void leavingLiveTvReloadsHome() throws Exception {
        HomeActivity home = Screens.guestHome();
        // Home's controller is needed to drive its pause, stop and restart around the other
        // screen.
        ActivityController<? extends Activity> homeScreen = Screens.controllerOf(home);
        home.findViewById(R.id.p_nav_live_tv).performClick();
        homeScreen.pause();
        ActivityController<? extends Activity> live = Screens.open(home);
        homeScreen.stop();
        // Baseline count of English feed loads so far; the return must add exactly one.
        int loads = Screens.requests("/?lang=en").size();

        // Back from live TV: it pauses, Home comes back, then live TV is stopped and destroyed.
        live.get().onBackPressed();
        // Home resumes before live TV is stopped, so the reload must not wait on live TV's
        // destroy.
        live.pause();
        homeScreen.restart().resume();
        live.stop().destroy();
        AppHost.settle();
        assertEquals(loads + 1, Screens.requests("/?lang=en").size());
    }

    @Test
    public void closedVotingLinesReloadHomeWhenItComesBack() throws Exception {
        HomeActivity home = Screens.signedInHome("token-refresh-voting");
        ActivityController<? extends Activity> homeScreen = Screens.controllerOf(home);
        // The cached banner's lines closed at the start of 1970.
        PreferenceStore.setHomeData(home, new Gson().fromJson("{\"content\": [{\"type\": \"voting\", "
                + "\"id\": \"vote-closed\", \"expiry\": 1, \"contestants\": [{\"id\": \"c1\", \"name\": \"Aye Chan\"}]}]}",
                ComponentContainer.class));
        // The first row is the banner. Tapping it opens voting with the cached, already expired
        // banner.
        Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv)).get(0).itemView.performClick();
        homeScreen.pause();
        Activity voting = Screens.open(home).get();
        homeScreen.stop();
        int loads = Screens.requests("/?lang=en").size();

        RecyclerView contestants = voting.findViewById(R.id.a_voting_rv);
        // Voting on the second row's button finds the lines closed; the screen toasts and
        // finishes.
        Screens.rows(contestants).get(1).itemView.findViewById(R.id.i_vc_btn).performClick();
        AppHost.settle();
        assertEquals("Voting lines have been closed", ShadowToast.getTextOfLatestToast());
        assertTrue(voting.isFinishing());

        homeScreen.restart().resume();
        AppHost.settle();
        // One reload on return, and the fresh feed's banner replaces the expired one in the cache.
        assertEquals(loads + 1, Screens.requests("/?lang=en").size());
        assertEquals("vote-s3-final", PreferenceStore.getHomeData(home).getComponents().get(0).getId());
    }
}
