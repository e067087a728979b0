/*
 * Opens the drawer's backstage section from Home and checks what the generic section screen shows:
 * its title, the single request sent to the content server, the captions, and like marks that
 * follow the user's favouriteVideosList as it changes. After each test Screens.closeAll closes the
 * screens that were opened, so none carry over to the next.
 */
package com.nordenia.android.common;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.like.LikeButton;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A generic section (the drawer's backstage) with the signed-in user's favourites marked.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericSectionTest {

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reads the liked state of each bound row's LikeButton in row order, so the list of marks
     * lines up with the section's videos.
     */
    private static List<Boolean> marks(Activity section) {
        List<Boolean> marks = new ArrayList<>();
        for (RecyclerView.ViewHolder row : Screens.rows((RecyclerView) section.findViewById(R.id.a_gen_rv))) {
            marks.add(((LikeButton) row.itemView.findViewById(R.id.i_gvs_like)).isLiked());
        }
        return marks;
    }

    @Test
    public void backstageListsItsVideosWithLiveFavouriteMarks() throws Exception {
        HomeActivity home = Screens.signedInHome("token-generic");
        DatabaseReference favourites = FirebaseHelper.getDatabase().getReference(
                "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/favouriteVideosList");
        // Setting v202 before the section opens means the first load already marks it; the
        // expected marks show it as the second row.
        AppHost.await(favourites.child("v202").setValue(true));
        home.findViewById(R.id.p_nav_backstage).performClick();
        Activity section = Screens.open(home).get();

        assertEquals("Backstage", ((TextView) section.findViewById(R.id.p_toolbar_center_title)).getText().toString());
        assertEquals(1, Screens.requests("/videos?section=Backstage&lang=en").size());
        RecyclerView.ViewHolder first = Screens.rows((RecyclerView) section.findViewById(R.id.a_gen_rv)).get(0);
        assertEquals("Backstage: Rehearsal Day", ((TextView) first.itemView.findViewById(R.id.i_gvs_caption)).getText().toString());
        assertEquals(Arrays.asList(false, true, false), marks(section));

        // Adding v203 and removing v202 while the screen is open must move the mark from the
        // second row to the third, so the marks follow database changes live.
        AppHost.await(favourites.child("v203").setValue(true));
        AppHost.await(favourites.child("v202").setValue(null));
        AppHost.settle();
        assertEquals(Arrays.asList(false, false, true), marks(section));
    }

    @Test
    public void serverErrorShowsTheErrorToast() throws Exception {
        HomeActivity home = Screens.guestHome();
        home.findViewById(R.id.p_nav_backstage).performClick();
        // The section is opened inside withServerError, so its request meets a server error and
        // the screen shows the generic error toast.
        Screens.withServerError(() -> {
            Screens.open(home);
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        });
    }
}
