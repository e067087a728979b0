/*
 * Drives a guest from Home's feed to the live TV screen and then to its external page, checking
 * each screen by its visible text. Screens.guestHome and Screens.open hand back the running
 * activities, and the teardown closes every screen the test opened.
 */
package com.nordenia.android.liveTV;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The live TV info screen, reached by the feed's live-tv link.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvScreenTest {

    /**
     * Runs after every test so that screens opened here are not left running into the next one.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void itsButtonOpensTheShowsPage() throws Exception {
        HomeActivity home = Screens.guestHome();
        // Row 13 of the home list is the feed item that holds the live-tv link.
        TextView link = Screens.rows((RecyclerView) home.findViewById(R.id.a_home_rv)).get(13).itemView
                .findViewById(R.id.i_gsva_text);
        assertEquals("Where to watch live", link.getText().toString());
        link.performClick();
        Activity live = Screens.open(home).get();
        assertEquals("Live TV", ((TextView) live.findViewById(R.id.p_toolbar_center_title)).getText().toString());

        live.findViewById(R.id.a_live_tv_btn).performClick();
        Intent page = Screens.started(live);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/exampleTvShow/", page.getDataString());
    }
}
