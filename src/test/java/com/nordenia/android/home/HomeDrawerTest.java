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

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: the drawer and toolbar of Home, the language switch, and the guest branches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    private static Class<?> tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        Intent intent = Screens.started(home);
        return intent == null ? null : intentClass(intent);
    }

    private static Class<?> intentClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerRoutesAndSignsOut() throws Exception {
        HomeActivity home = Screens.signedInHome("token-drawer");
        home.findViewById(R.id.p_toolbar_center_back).performClick();
        for (int frame = 0; frame < 30; frame++) {
            // The drawer slides in as frames are drawn.
            home.getWindow().getDecorView().draw(new Canvas());
            shadowOf(getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.a_home_drawer_layout)).isDrawerOpen(GravityCompat.START));

        assertEquals(ProfileActivity.class, tap(home, R.id.p_nav_profile));
        assertEquals(VotingActivity.class, tap(home, R.id.p_nav_vote));
        assertEquals(FavouritesActivity.class, tap(home, R.id.p_nav_favourite));
        assertEquals(ContestantListActivity.class, tap(home, R.id.p_nav_contestants));
        home.findViewById(R.id.p_nav_backstage).performClick();
        Intent backstage = Screens.started(home);
        assertEquals(GenericActivity.class, intentClass(backstage));
        assertEquals("Backstage", backstage.getStringExtra("section"));
        home.findViewById(R.id.p_nav_live_tv).performClick();
        Intent live = Screens.started(home);
        assertEquals(VideoActivity.class, intentClass(live));
        assertTrue(live.getBooleanExtra("isLiveTv", false));
        assertEquals(SearchActivity.class, tap(home, R.id.p_toolbar_center_search));
        Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv)).get(0).itemView.performClick();
        assertEquals(VotingActivity.class, intentClass(Screens.started(home)));

        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-drawer"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.p_nav_sign_out).getVisibility());
        assertEquals(SplashActivity.class, tap(home, R.id.p_nav_sign_out));
        assertTrue(home.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(AccessToken.getCurrentAccessToken());
        assertFalse(PreferenceStore.isOnboardingDone(home));
    }

    @Test
    public void languageSwitchRelabelsAndReloadsTheFeed() throws Exception {
        HomeActivity home = Screens.guestHome();
        home.findViewById(R.id.p_nav_lan_my).performClick();
        AppHost.settle();
        assertEquals("ပင်မ", text(home, R.id.p_toolbar_center_title));
        assertEquals("ပင်မ", text(home, R.id.p_nav_home_text));
        assertEquals("ထွက်မည်", text(home, R.id.p_nav_sign_out_text));
        assertEquals("မြန်မာ", text(home, R.id.p_nav_lan_my));
        assertEquals(1, Screens.requests("?lang=my").size());
        List<RecyclerView.ViewHolder> rows = Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv));
        assertEquals("ကြိုဆိုပါသည်", ((TextView) rows.get(2).itemView.findViewById(R.id.i_gun_title)).getText().toString());

        home.findViewById(R.id.p_nav_lan_en).performClick();
        AppHost.settle();
        assertEquals("Home", text(home, R.id.p_toolbar_center_title));
        assertEquals("Sign Out", text(home, R.id.p_nav_sign_out_text));
        rows = Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv));
        assertEquals("Welcome", ((TextView) rows.get(2).itemView.findViewById(R.id.i_gun_title)).getText().toString());
    }

    @Test
    public void guestsGetTheLoginToastAndRegistration() throws Exception {
        HomeActivity home = Screens.guestHome();
        assertEquals(View.GONE, home.findViewById(R.id.p_nav_sign_out).getVisibility());
        int[] items = {R.id.p_nav_profile, R.id.p_nav_vote, R.id.p_nav_favourite};
        String[] toasts = {"Please sign in to see your profile", "Please sign in to vote", "Please sign in to keep favourites"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(RegistrationActivity.class, tap(home, items[i]));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        List<RecyclerView.ViewHolder> rows = Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv));
        ShadowToast.reset();
        rows.get(0).itemView.performClick();
        assertEquals(RegistrationActivity.class, intentClass(Screens.started(home)));
        assertEquals("Please sign in to vote", ShadowToast.getTextOfLatestToast());
    }
}
