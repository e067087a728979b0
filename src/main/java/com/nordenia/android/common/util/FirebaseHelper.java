package com.nordenia.android.common.util;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p;
import com.google.firebase.database.e_2;
import com.google.firebase.database.g_2;
import com.nordenia.android.common.models.Comment;

import java.util.Calendar;

/**
 * Picks the user's database shard and builds user and voting paths from the signed-in user id.
 */
public class FirebaseHelper {
    /**
     * Computed once per process from the first signed-in user and never reset.
     */
    private static Integer shardIndex;

    public static void postComment(Context context, String body, String videoId) {
        // Comments go to the default database, not to the user's shard, under
        // comments/<videoId>/<pushed key>.
        e_2 reference = FirebaseHelper.getDefaultDatabase().b().a("comments/" + videoId);
        String key = reference.a().c();

        Comment comment = new Comment(key,
                FirebaseAuth.getInstance().a().a(),
                PreferenceStore.getUserName(context),
                PreferenceStore.getUserImage(context),
                body,
                Calendar.getInstance().getTimeInMillis());

        // The pushed key is both the child name and the id stored inside the comment.
        reference.a(key).a(comment.toMap());
    }

    /**
     * Marks a favourite in the user's shard; removeFavourite deletes the same child by writing
     * null.
     */
    public static void addFavourite(String videoId) {
        FirebaseHelper.getDatabase().b("users/" + FirebaseAuth.getInstance().a().a()
                + "/favouriteVideosList/" + videoId).a(true);
    }

    public static void removeFavourite(String videoId) {
        FirebaseHelper.getDatabase().b("users/" + FirebaseAuth.getInstance().a().a()
                + "/favouriteVideosList/" + videoId).a((Object) null);
    }

    public static g_2 getDatabase() {
        p user = FirebaseAuth.getInstance().a();

        // Signed-out callers get the default database, and no shard index is cached.
        if (user == null) {
            return g_2.a();
        }

        // Pick a database shard from the last two characters of the user id
        if (shardIndex == null) {
            int length = user.a().length();
            // Sum of the last two character codes, mod 50, gives 0 to 49; 'a'(97) + 'b'(98) = 195,
            // so 45.
            shardIndex = (user.a().charAt(length - 1) + user.a().charAt(length - 2)) % 50;
        }


        // Shard 0 maps to the base URL and every other index to a numbered host.
        return g_2.a(shardIndex == 0 ? "https://app-db.example/"
                : "https://app-db-" + shardIndex + ".example/");
    }

    public static g_2 getDefaultDatabase() {
        return g_2.a();
    }

    /**
     * These path helpers read the current user id, so they need a signed-in user.
     */
    public static String votingTimestampPath() {
       return "users/" + FirebaseAuth.getInstance().a().a() + "/voting/timestamp";
    }

    public static String userVotingPath(String contestId) {
        return "users/" + FirebaseAuth.getInstance().a().a() + "/voting/" + contestId;
    }

    public static String votingPath(String shardKey, String contestId) {
        return "voting/" + shardKey + "/" + contestId;
    }
}
