/*
 * Maps app route strings to activity Intents by their first path segment, then starts them.
 * resolveIntent is the one mapping table. open does nothing for unknown or empty routes. The
 * openRegistration, openWeb and openLiveTv helpers each resolve a bare route name, add their own
 * extras, then start the activity.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nordenia.android.HomeActivity;
import com.nordenia.android.Profile.ProfileActivity;
import com.nordenia.android.SplashActivity;
import com.nordenia.android.audition.AuditionActivity;
import com.nordenia.android.common.activities.GenericActivity;
import com.nordenia.android.common.activities.WebViewActivity;
import com.nordenia.android.contestants.activities.ContestantActivity;
import com.nordenia.android.contestants.activities.ContestantListActivity;
import com.nordenia.android.liveTV.LiveTVActivity;
import com.nordenia.android.registration.RegistrationActivity;
import com.nordenia.android.search.SearchActivity;
import com.nordenia.android.video.VideoActivity;
import com.nordenia.android.video.activities.CommentsActivity;
import com.nordenia.android.video.activities.FavouritesActivity;
import com.nordenia.android.voting.VotingActivity;

public class DeepLinkRouter {

    /**
     * Only the first path segment picks the target. For "video/42" the segments are [video, 42],
     * so VideoActivity receives videoId "42".
     */
    private static Intent resolveIntent(String url, Context context) {
        Uri uri = Uri.parse(url);

        // A route with no path, such as an empty string or a bare host, gives null rather than an
        // Intent.
        if (uri.getPathSegments() == null || uri.getPathSegments().size() == 0) {
            return null;
        }

        switch (uri.getPathSegments().get(0)) {
            case "home":
                Intent intent = new Intent(context, HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing task, so Home becomes its
                // only activity and back does not return to earlier screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                return intent;
            case "splash":
                return new Intent(context, SplashActivity.class);
            case "registration":
                return new Intent(context, RegistrationActivity.class);
            case "audition":
                return new Intent(context, AuditionActivity.class);
            case "profile":
                return new Intent(context, ProfileActivity.class);
            case "video":
                Intent videoIntent = new Intent(context, VideoActivity.class);
                // Uses the last segment, so "video/42" gives "42". If nothing follows "video", the
                // value is "video" itself.
                videoIntent.putExtra("videoId", uri.getLastPathSegment());
                return videoIntent;
            case "generic":
                Intent genericIntent = new Intent(context, GenericActivity.class);
                // The section name comes from the last segment, so "generic/about" passes "about".
                genericIntent.putExtra("section", uri.getLastPathSegment());
                return genericIntent;
            case "comments":
                Intent commentsIntent = new Intent(context, CommentsActivity.class);
                commentsIntent.putExtra("videoId", uri.getLastPathSegment());
                return commentsIntent;
            case "favourites":
                return new Intent(context, FavouritesActivity.class);
            case "search":
                return new Intent(context, SearchActivity.class);
            case "contestant-list":
                return new Intent(context, ContestantListActivity.class);
            case "contestant":
                Intent contestantIntent = new Intent(context, ContestantActivity.class);
                // Same last-segment rule as video: "contestant/7" passes contestantId "7".
                contestantIntent.putExtra("contestantId", uri.getLastPathSegment());
                return contestantIntent;
            case "voting":
                return new Intent(context, VotingActivity.class);
            case "web":
                return new Intent(context, WebViewActivity.class);
            case "live-tv":
                return new Intent(context, LiveTVActivity.class);
            // Unrecognised first segments give null, which open treats as nothing to start.
            default:
                return null;
        }
    }

    /**
     * Unknown or empty routes start no activity and report nothing to the caller.
     */
    public static void open(String url, Context context) {
        Intent intent = resolveIntent(url, context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * "registration" parses to the single segment [registration], so resolveIntent always matches
     * that case here and never returns null.
     */
    public static void openRegistration(Context context, boolean afterLogin) {
        Intent intent = resolveIntent("registration", context);
        // afterLogin is passed under the extra name startFromProfileSetup.
        intent.putExtra("startFromProfileSetup", afterLogin);
        context.startActivity(intent);
    }

    public static void openWeb(Context context, String url) {
        // The target address travels as an extra, because resolveIntent reads only the first path
        // segment of the route.
        Intent intent = resolveIntent("web", context);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void openLiveTv(Context context) {
        // Reuses the video route, not the live-tv route, and marks it with isLiveTv.
        Intent intent = resolveIntent("video", context);
        intent.putExtra("isLiveTv", true);
        context.startActivity(intent);
    }
}
