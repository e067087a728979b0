/*
 * Robolectric tests of the comments screen, reached from a video screen's view-all row or by a
 * deep link through DeepLinkRouter. Comments for a video are seeded first, and a comment is posted
 * by typing and tapping send. Visible texts are then checked for order and for the empty-state
 * message. The second test destroys the screen before its first read and checks that later
 * comments never reach it.
 */
package com.nordenia.android.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.models.Comment;
import com.nordenia.android.common.util.DeepLinkRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentsScreenTest {

    private static void post(Activity screen, String text) {
        EditText input = screen.findViewById(R.id.p_ac_input);
        input.setText(text);
        screen.findViewById(R.id.p_ac_send).performClick();
        AppHost.settle();
        // Every post also checks that sending clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void commentsScreenFromViewAll() throws Exception {
        Activity home = Journey.signedInHome();
        VideoScreenTest.comments("v103", "first", "second", "third");
        Activity video = VideoScreenTest.openVideo(home, 5);
        // Row 8 of the video screen's list holds the view-all text that opens the comments screen.
        AppHost.row((RecyclerView) video.findViewById(R.id.a_vid_rv), 8).findViewById(R.id.i_gsva_text).performClick();
        Activity screen = AppHost.next(video);
        post(screen, "mine");
        AppHost.row((RecyclerView) screen.findViewById(R.id.a_comment_rv), 3);
        List<String> texts = AppHost.visibleTexts(screen);
        // Other visible texts are dropped, so the check compares only comment order: the seeded
        // ones first, the posted one last.
        texts.retainAll(Arrays.asList("first", "second", "third", "mine"));
        assertEquals(Arrays.asList("first", "second", "third", "mine"), texts);

        VideoScreenTest.comments("v202");
        DeepLinkRouter.open("comments/v202", home);
        screen = AppHost.next(home);
        // With nothing seeded for v202, the screen shows the no_comments_yet text until a comment
        // is posted.
        String empty = screen.getString(R.string.no_comments_yet);
        assertTrue(AppHost.visibleTexts(screen).contains(empty));
        post(screen, "the first");
        assertTrue(AppHost.visibleTexts(screen).contains("the first"));
        assertFalse(AppHost.visibleTexts(screen).contains(empty));
    }

    @Test
    public void closedBeforeTheFirstReadTheScreenGetsNoLaterComments() throws Exception {
        Activity home = Journey.guestHome();
        VideoScreenTest.comments("v201");
        DeepLinkRouter.open("comments/v201", home);
        // Not made visible, which would run the looper and let the first read land.
        ActivityController<?> screen = AppHost.nextController(home).create().start().resume();
        Activity closed = (Activity) screen.get();
        closed.finish();
        // The screen is destroyed before settling runs any read, so comments added afterwards
        // never reach it and its adapter stays at zero items.
        screen.pause().stop().destroy();
        AppHost.settle();
        VideoScreenTest.comments("v201", "late");
        assertEquals(0, ((RecyclerView) closed.findViewById(R.id.a_comment_rv)).getAdapter().getItemCount());
    }
}
