/*
 * Robolectric tests of search opened from a guest Home's toolbar icon. Typing is debounced: a
 * /search request goes out only after 300 ms without change. The tests check this by advancing the
 * main looper in steps and counting the requests Screens recorded. Answers fill the suggestion
 * list, and tapping a row opens its video and finishes search. A search still in flight when the
 * text is cleared or the screen is stopped is checked for what the list shows afterwards.
 */
package com.nordenia.android.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search from Home's toolbar icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void closeScreens() {
        // Every screen a test opened is closed, so the next test starts with none.
        Screens.closeAll();
    }

    private static SearchActivity openSearch() throws Exception {
        HomeActivity home = Screens.guestHome();
        home.findViewById(R.id.p_toolbar_center_search).performClick();
        // Screens.open gives the controller of the activity Home started, and get returns that
        // search screen.
        return (SearchActivity) Screens.open(home).get();
    }

    private static List<RecyclerView.ViewHolder> suggestions(SearchActivity search) {
        return Screens.rows((RecyclerView) search.findViewById(R.id.a_search_rv));
    }

    @Test
    public void tappingASuggestionOpensItsVideoAndClosesSearch() throws Exception {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.a_search_input)).setText("backstage");
        AppHost.settle();
        List<RecyclerView.ViewHolder> rows = suggestions(search);
        // The query backstage yields three rows; the second is both checked and tapped.
        assertEquals(3, rows.size());
        assertEquals("Backstage: Meet the Crew", ((TextView) rows.get(1).itemView.findViewById(R.id.i_ss_text)).getText().toString());

        rows.get(1).itemView.performClick();
        Intent video = Screens.started(search);
        assertEquals("com.nordenia.android.video.VideoActivity", video.getComponent().getClassName());
        assertEquals("v202", video.getStringExtra("videoId"));
        assertTrue(search.isFinishing());
    }

    @Test
    public void oneRequestAfter300msQuietClearingSendsNoneAndErrorsToast() throws Exception {
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.a_search_input);
        // Each edit comes 200 ms after the previous one, under the 300 ms quiet period, so the
        // timer restarts and neither f nor fi is sent.
        input.setText("f");
        shadowOf(getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        input.setText("fi");
        shadowOf(getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        input.setText("fin");
        assertEquals(View.VISIBLE, search.findViewById(R.id.a_search_clear).getVisibility());
        // At 299 ms after the last edit nothing is sent yet; settling passes 300 ms and exactly
        // one request, for fin, goes out.
        shadowOf(getMainLooper()).idleFor(299, TimeUnit.MILLISECONDS);
        assertEquals(0, Screens.requests("/search?").size());
        AppHost.settle();
        List<String> requests = Screens.requests("/search?");
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("/search?q=fin&lang=en"));
        assertEquals(3, suggestions(search).size());

        search.findViewById(R.id.a_search_clear).performClick();
        AppHost.settle();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.a_search_clear).getVisibility());
        assertEquals(0, suggestions(search).size());
        // Clearing sends no request, so the count stays at one.
        assertEquals(1, Screens.requests("/search?").size());

        // With no server the search fails and the generic error toast appears.
        Screens.withNoServer(() -> {
            input.setText("live");
            AppHost.settle();
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void clearedWhileASearchIsInFlightTheListStaysEmpty() throws Exception {
        SearchActivity search = openSearch();
        EditText input = search.findViewById(R.id.a_search_input);
        input.setText("backstage");
        // At 300 ms the backstage request goes out; clearing before its answer lands must leave
        // the list empty and show no toast.
        shadowOf(getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        input.setText("");
        AppHost.settle();
        assertEquals(0, suggestions(search).size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftWhileASearchIsInFlightItsSuggestionsAreThereOnReturn() throws Exception {
        SearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.a_search_input)).setText("backstage");
        shadowOf(getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        ActivityController<?> screen = Screens.controllerOf(search);
        // The answer arrives while the screen is stopped, and its rows are still there after
        // restart and resume.
        screen.pause().stop();
        AppHost.settle();
        screen.restart().resume();
        assertEquals(3, suggestions(search).size());
    }
}
