package com.nordenia.android.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The way in from the launcher for the video, contestant and voting tests (a guest who pressed Get
 * started, or a signed-in user with a complete profile whom the launcher routes to Home), and what
 * the tests look at on screen and in the database.
 */
public final class Journey {

    private Journey() {
    }

    /** First run: the launcher's Get started signs in anonymously and opens Home. */
    public static Activity guestHome() throws Exception {
        FirebaseAuth.getInstance().signOut();
        Activity splash = AppHost.launch().get();
        splash.findViewById(R.id.a_splash_continue).performClick();
        AppHost.settle();
        return next(splash, R.id.a_home_loader);
    }

    /** A user signed in with Google (name and picture kept at sign-in), profile complete: Home. */
    public static Activity signedInHome() throws Exception {
        FirebaseAuth.getInstance().signOut();
        AppHost.await(FirebaseAuth.getInstance().signInWithCredential(
                GoogleAuthProvider.getCredential("token-" + UUID.randomUUID(), null)));
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", "Thida");
        profile.put("gender", "female");
        profile.put("dob", "01-02-1999");
        AppHost.await(FirebaseHelper.getDatabase().getReference("users/" + uid()).setValue(profile));
        PreferenceStore.setOnboardingDone(RuntimeEnvironment.getApplication());
        PreferenceStore.setUser(RuntimeEnvironment.getApplication(), "Thida", "http://img.example/thida.png");
        return next(AppHost.launch().get(), R.id.a_home_loader);
    }

    /** Builds the screen the activity started last and waits until its loader is gone. */
    public static Activity next(Activity from, int loader) throws Exception {
        Activity next = AppHost.next(from);
        for (int i = 0; i < 25 && next.findViewById(loader).getVisibility() != View.GONE; i++) {
            AppHost.settle();
        }
        return next;
    }

    public static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Scrolls the list to the row and lays it out, as the screen would, and returns its view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The value stored at the query's location, read once. */
    public static <T> T read(Query query, final Class<T> type) {
        final Object[] value = new Object[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        AppHost.settle();
        return type.cast(value[0]);
    }
}
