/*
 * Wraps Firebase Realtime Database writes and path strings for comments, favourites and voting,
 * keyed by the signed-in user's uid. Comments go to the default database, while favourites go
 * through getDatabase, which picks a database instance per user. The voting methods only build
 * path strings for callers to resolve. Every method except getDatabase and getDefaultDatabase
 * needs a signed-in user.
 */
package com.nordenia.android.common.util;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.nordenia.android.common.models.Comment;

import java.util.Calendar;

public class FirebaseHelper {
    public static void postComment(Context context, String body, String videoId) {
        // Writes to comments/<videoId>/<key> on the default database, not on the per-user shard.
        DatabaseReference reference = FirebaseHelper.getDefaultDatabase().getReference().child("comments/" + videoId);
        // push() makes a unique, time-ordered key on the device. That same key is stored inside
        // the comment and used as its child name.
        String key = reference.push().getKey();

        // Pairs the uid with the name and image cached in PreferenceStore, which are empty strings
        // if never set.
        Comment comment = new Comment(key,
                FirebaseAuth.getInstance().getCurrentUser().getUid(),
                PreferenceStore.getUserName(context),
                PreferenceStore.getUserImage(context),
                body,
                Calendar.getInstance().getTimeInMillis());

        // updateChildren merges the comment's map into that child node.
        reference.child(key).updateChildren(comment.toMap());
    }

    public static void addFavourite(String videoId) {
        // Marks the video with true under the user's favouriteVideosList on that user's shard
        // database.
        FirebaseHelper.getDatabase().getReference("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()
                + "/favouriteVideosList/" + videoId).setValue(true);
    }

    public static void removeFavourite(String videoId) {
        // Writing null deletes the entry, so removing a favourite leaves no key behind.
        FirebaseHelper.getDatabase().getReference("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()
                + "/favouriteVideosList/" + videoId).setValue(null);
    }

    public static FirebaseDatabase getDatabase() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Signed-out callers get the default database.
        if (user == null) {
            return FirebaseDatabase.getInstance();
        }

        // Pick a database shard from the last two characters of the user id
        int length = user.getUid().length();
        // Sums the character codes of the last two uid characters and takes the result mod 50,
        // giving 0 to 49. A uid ending "AB" gives 65 + 66 = 131, and 131 % 50 = 31. The uid must
        // have at least two characters.
        int shardIndex = (user.getUid().charAt(length - 1) + user.getUid().charAt(length - 2)) % 50;


        // Index 0 maps to the base instance and 1 to 49 to numbered instances, so a given uid
        // always reaches the same instance.
        return FirebaseDatabase.getInstance(shardIndex == 0 ? "https://app-db.example/"
                : "https://app-db-" + shardIndex + ".example/");
    }

    public static FirebaseDatabase getDefaultDatabase() {
        return FirebaseDatabase.getInstance();
    }

    public static String votingTimestampPath() {
       // Throws if no user is signed in, like userVotingPath.
       return "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/voting/timestamp";
    }

    public static String userVotingPath(String contestId) {
        return "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/voting/" + contestId;
    }

    public static String votingPath(String shardKey, String contestId) {
        // Only joins the segments; the caller chooses shardKey.
        return "voting/" + shardKey + "/" + contestId;
    }
}
