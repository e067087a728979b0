/*
 * Drives the Favourites screen under Robolectric, opened from Home's navigation drawer by a
 * signed-in user from Journey. The first test sees the empty-state text, then adds two favourites
 * through FirebaseHelper, reopens the screen and unlikes the first row. It checks that the
 * database node, the adapter item and the redrawn button all agree after the unlike. The second
 * test denies the user's favourite-id path and expects the loader to be hidden and the generic
 * error toast.
 */
package com.nordenia.android.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.like.LikeButton;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.util.FirebaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {

    @Test
    public void favouritesScreenFromTheDrawer() throws Exception {
        Activity home = Journey.signedInHome();
        home.findViewById(R.id.p_nav_favourite).performClick();
        Activity screen = AppHost.next(home, R.id.a_fav_loader);
        assertTrue(AppHost.visibleTexts(screen).contains(screen.getString(R.string.no_favourites_yet)));
        // Finishing the empty screen leaves Home on top again, so the next drawer click opens a
        // new screen that reads the two favourites added below.
        screen.finish();

        FirebaseHelper.addFavourite("v101");
        FirebaseHelper.addFavourite("v203");
        home.findViewById(R.id.p_nav_favourite).performClick();
        screen = AppHost.next(home, R.id.a_fav_loader);
        assertTrue(AppHost.visibleTexts(screen).containsAll(Arrays.asList("Grand Final Highlights", "Backstage: Make-up Room")));
        RecyclerView list = screen.findViewById(R.id.a_fav_rv);
        // Every row on this screen comes from the favourites list, so both rows start liked.
        assertTrue(((LikeButton) AppHost.row(list, 1).findViewById(R.id.i_gvs_like)).isLiked());
        LikeButton first = AppHost.row(list, 0).findViewById(R.id.i_gvs_like);
        assertTrue(first.isLiked());
        first.performClick();
        AppHost.settle();
        // Only v203 is left after unliking row 0, which shows that row 0 held v101.
        assertEquals(Arrays.asList("v203"), Arrays.asList(AppHost.read(FirebaseHelper.getDatabase()
                .getReference("users/" + Journey.uid() + "/favouriteVideosList"), Map.class).keySet().toArray()));
        // The unlike must change both the adapter's model item and the rebound row, not only the
        // button's look.
        assertFalse(((ComponentAdapter) list.getAdapter()).getItems().get(0).isFavourite());
        assertFalse(((LikeButton) AppHost.row(list, 0).findViewById(R.id.i_gvs_like)).isLiked());
    }

    @Test
    public void deniedFavouriteIdsHideTheLoaderAndShowTheError() throws Exception {
        Activity home = Journey.signedInHome();
        FirebaseDatabase database = FirebaseHelper.getDatabase();
        String ids = "users/" + Journey.uid() + "/favouriteVideosList";
        // The denial is lifted in the finally block, even when an assertion fails, so it never
        // outlasts this test.
        database.denyAccess(ids);
        try {
            home.findViewById(R.id.p_nav_favourite).performClick();
            Activity screen = AppHost.next(home, R.id.a_fav_loader);
            // GONE shows that the failed read ends the wait instead of leaving the loader on
            // screen.
            assertEquals(View.GONE, screen.findViewById(R.id.a_fav_loader).getVisibility());
            assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        } finally {
            database.allowAccess(ids);
        }
    }
}
