/*
 * Covers Home's navigation drawer and toolbar. A signed-in user's drawer items each start their
 * own screen, with extras where a screen is shared. Sign-out clears every sign-in and the
 * onboarding flag. The language buttons relabel the chrome and refetch the feed in the chosen
 * language. Guests are sent to registration with a toast for each members-only item. Each tap is
 * read back through Screens.started, which takes the next queued start intent from the activity's
 * shadow.
 */
package com.nordenia.android.home;

import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.Profile.ProfileActivity;
import com.nordenia.android.R;
import com.nordenia.android.SplashActivity;
import com.nordenia.android.common.activities.GenericActivity;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.contestants.activities.ContestantListActivity;
import com.nordenia.android.registration.RegistrationActivity;
import com.nordenia.android.search.SearchActivity;
import com.nordenia.android.video.VideoActivity;
import com.nordenia.android.video.activities.FavouritesActivity;
import com.nordenia.android.voting.VotingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer and toolbar of Home, the language switch, and the guest branches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static String tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so consecutive taps each read
        // their own start.
        return Screens.started(home).getComponent().getClassName();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View firstNote(HomeActivity home) {
        // Index 2 is the feed's first user-note row, whose title is in the current language.
        return Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv)).get(2).itemView;
    }

    @Test
    public void drawerRoutesAndSignsOut() throws Exception {
        HomeActivity home = Screens.signedInHome("token-drawer");
        home.findViewById(R.id.p_toolbar_center_back).performClick();
        // Thirty frames of 20 ms (600 ms of looper time) let the slide animation finish before the
        // drawer is asked whether it is open.
        for (int frame = 0; frame < 30; frame++) {
            // The drawer slides in as frames are drawn.
            home.getWindow().getDecorView().draw(new Canvas());
            shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.a_home_drawer_layout)).isDrawerOpen(GravityCompat.START));

        assertEquals(ProfileActivity.class.getName(), tap(home, R.id.p_nav_profile));
        assertEquals(VotingActivity.class.getName(), tap(home, R.id.p_nav_vote));
        assertEquals(FavouritesActivity.class.getName(), tap(home, R.id.p_nav_favourite));
        assertEquals(ContestantListActivity.class.getName(), tap(home, R.id.p_nav_contestants));
        // Backstage and live TV reuse shared screens, so their extras are checked as well as the
        // class.
        home.findViewById(R.id.p_nav_backstage).performClick();
        Intent backstage = Screens.started(home);
        assertEquals(GenericActivity.class.getName(), backstage.getComponent().getClassName());
        assertEquals("Backstage", backstage.getStringExtra("section"));
        home.findViewById(R.id.p_nav_live_tv).performClick();
        Intent live = Screens.started(home);
        assertEquals(VideoActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isLiveTv", false));
        assertEquals(SearchActivity.class.getName(), tap(home, R.id.p_toolbar_center_search));
        // The first feed row is the voting banner; a signed-in user goes straight to voting.
        Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv)).get(0).itemView.performClick();
        assertEquals(VotingActivity.class.getName(), Screens.started(home).getComponent().getClassName());

        // A Facebook token is set first so that sign-out can be shown to clear it too.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-drawer"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.p_nav_sign_out).getVisibility());
        // Sign-out sends the user back to the splash and finishes Home. It also signs out of
        // Firebase, drops the Facebook token and clears the onboarding flag, so the next launch
        // starts from scratch.
        assertEquals(SplashActivity.class.getName(), tap(home, R.id.p_nav_sign_out));
        assertTrue(home.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(PreferenceStore.isOnboardingDone(home));
    }

    @Test
    public void languageSwitchRelabelsAndReloadsTheFeed() throws Exception {
        HomeActivity home = Screens.guestHome();
        View screen = home.getWindow().getDecorView();
        home.findViewById(R.id.p_nav_lan_my).performClick();
        AppHost.settle();
        // The toolbar title, drawer labels and language button all switch at once, without
        // recreating Home.
        assertEquals("ပင်မ", text(screen, R.id.p_toolbar_center_title));
        assertEquals("ပင်မ", text(screen, R.id.p_nav_home_text));
        assertEquals("ထွက်မည်", text(screen, R.id.p_nav_sign_out_text));
        assertEquals("မြန်မာ", text(screen, R.id.p_nav_lan_my));
        // Exactly one feed request in the new language, so the switch reloads the feed once rather
        // than zero or several times.
        assertEquals(1, Screens.requests("?lang=my").size());
        assertEquals("ကြိုဆိုပါသည်", text(firstNote(home), R.id.i_gun_title));

        home.findViewById(R.id.p_nav_lan_en).performClick();
        AppHost.settle();
        // Switching back to English restores both the chrome and the feed text.
        assertEquals("Home", text(screen, R.id.p_toolbar_center_title));
        assertEquals("Sign Out", text(screen, R.id.p_nav_sign_out_text));
        assertEquals("Welcome", text(firstNote(home), R.id.i_gun_title));
    }

    @Test
    public void guestsGetTheLoginToastAndRegistration() throws Exception {
        HomeActivity home = Screens.guestHome();
        // The sign-out item is hidden for a guest.
        assertEquals(View.GONE, home.findViewById(R.id.p_nav_sign_out).getVisibility());
        // The members-only items pair by index with their toasts, so the two arrays must stay the
        // same length and order.
        int[] items = {R.id.p_nav_profile, R.id.p_nav_vote, R.id.p_nav_favourite};
        String[] toasts = {"Please sign in to see your profile", "Please sign in to vote", "Please sign in to keep favourites"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(RegistrationActivity.class.getName(), tap(home, items[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Cleared so that the last assertion can only pass on a toast raised by the banner tap.
        ShadowToast.reset();
        Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv)).get(0).itemView.performClick();
        assertEquals(RegistrationActivity.class.getName(), Screens.started(home).getComponent().getClassName());
        assertEquals("Please sign in to vote", ShadowToast.getTextOfLatestToast());
    }
}
