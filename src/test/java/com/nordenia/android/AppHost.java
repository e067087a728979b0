/*
 * Drives the app from tests the way the system and a user would. contentServer points ApiClient at
 * the local content server, launch resolves and sets up the launcher activity, and the sign-in
 * helpers prepare Firebase auth and profile data before a launch. Background work runs apart from
 * the main looper, so await, settle and until alternate idling the looper with short real sleeps
 * until a task or condition is done. The view helpers lay screens out at 1080 by 1920 and read
 * their visible texts or draw a picture.
 */
package com.nordenia.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.stubs.contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: the content server and ApiClient pointed at it (once), the launcher's start,
 * the ways in from the launcher shared by the tests, and what a person sees on the screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the content server stand-in and hands its URL to ApiClient before any screen asks. */
    public static String contentServer() {
        String url = ContentServer.start();
        // ApiClient receives the URL here, before launch sets up any activity, so screens that ask
        // ApiClient for data reach this server.
        ApiClient.getInstance(url);
        return url;
    }

    /** Resolves MAIN/LAUNCHER through the package manager, as a launcher does, and launches it. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        contentServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first match; with no launcher activity in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        String name = found.get(0).activityInfo.name;
        // Naming the resolved class makes the intent explicit, so the activity receives the same
        // intent a launcher would send.
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup runs the activity through create, start and resume until it is visible; settle
        // then lets the work it posted run.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main).setup();
        settle();
        return controller;
    }

    /** First run: Get started on the launcher's screen signs in anonymously and starts Home. */
    public static ActivityController<? extends Activity> getStarted() throws ClassNotFoundException {
        // Signing out first makes the splash screen see a first-run user even if an earlier step
        // left someone signed in.
        FirebaseAuth.getInstance().signOut();
        ActivityController<? extends Activity> splash = launch();
        splash.get().findViewById(R.id.a_splash_continue).performClick();
        settle();
        return splash;
    }

    /** A later run (onboarding done): the launcher routes on by the user signed in. */
    public static ActivityController<? extends Activity> relaunch() throws ClassNotFoundException {
        // Marking onboarding done before the launch makes the launcher skip the first-run screen
        // and route by the signed-in user.
        PreferenceStore.setOnboardingDone(RuntimeEnvironment.getApplication());
        return launch();
    }

    /** A Google user with a complete profile, onboarding done: the launcher routes to Home. */
    public static ActivityController<? extends Activity> launchGoogleUser(String idToken, String name)
            throws ClassNotFoundException {
        FirebaseAuth.getInstance().signOut();
        completeProfile(signInWithGoogle(idToken), name);
        return relaunch();
    }

    /** Signs in with a Google account's token through the auth stand-in; returns the uid. */
    public static String signInWithGoogle(String idToken) {
        // The null second argument is the access token, so the credential carries only the ID
        // token; await lets sign-in finish so getCurrentUser is set on the next line.
        await(FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Stores a complete profile (name, date of birth, gender, picture) under users/<uid>. */
    public static void completeProfile(String uid, String name) {
        // The picture URL is built from the uid, giving each user a distinct address; await lets
        // the write finish before a launch reads the profile.
        await(FirebaseHelper.getDatabase().getReference("users/" + uid)
                .setValue(new UserProfile(uid, name, "01-02-2000", "female", "https://img.example/" + uid + ".jpg").toMap()));
    }

    /** The screen that the activity started last, built (not yet set up) as the system would. */
    public static ActivityController<? extends Activity> nextController(Activity from) throws ClassNotFoundException {
        // Expects that the activity started an explicit intent; with none recorded the intent is
        // null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent);
    }

    /** Builds and sets up the screen that the activity started last, as the system would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        Activity activity = nextController(from).setup().get();
        settle();
        return activity;
    }

    /** Builds the screen the activity started last and waits until its loader is gone. */
    public static Activity next(Activity from, int loader) throws ClassNotFoundException {
        Activity next = next(from);
        // Allows at most 25 settle rounds (about 50 seconds of looper time) and returns even if
        // the loader is still showing, so callers must check the state themselves.
        for (int i = 0; i < 25 && next.findViewById(loader).getVisibility() != View.GONE; i++) {
            settle();
        }
        return next;
    }

    /** Runs the main looper, and lets background work go on, until the task is complete. */
    public static <T> Task<T> await(Task<T> task) {
        // Allows up to 500 rounds with 10 ms of real sleep each, about 5 seconds, for background
        // threads; the task is returned whether or not it completed.
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            shadowOf(getMainLooper()).idle();
            sleep(10);
        }
        // One last idle runs the callbacks that the completion posted to the main thread.
        shadowOf(getMainLooper()).idle();
        return task;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so the calling thread still sees the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the main looper run until what is due (and a little more) has run. */
    public static void settle() {
        // Each of the 20 rounds moves the looper clock on by 100 ms and sleeps 20 ms of real time,
        // so one call covers 2 seconds of scheduled work and about 0.4 seconds for background
        // threads.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper (background work going on) until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // Up to 300 settle rounds, about 600 seconds of looper time; the condition is checked once
        // more after the loop, so one met on the last round still passes.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            settle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** The value stored at the query's location, read once (null when absent). */
    public static <T> T read(Query query, final Class<T> type) {
        // Slot 0 holds the value and slot 1 whether the callback fired, so a stored null is told
        // apart from no answer yet; onCancelled leaves the flag false, and until then fails.
        final Object[] seen = {null, false};
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                seen[0] = snapshot.getValue(type);
                seen[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        until(() -> (Boolean) seen[1]);
        return type.cast(seen[0]);
    }

    /** Measures the view at the width and height, exactly, and lays it out there. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Scrolls the list to the row and lays it out, as the screen would, and returns its view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only records the target; the row is bound during layout, and without it
        // findViewHolderForAdapterPosition returns null.
        layOut(list, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the views on screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen to target/screens/<Activity>.png (needs native graphics mode). */
    public static File picture(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        layOut(root, width, height);
        // The bitmap has the same size as the layout, so the whole laid-out decor view is drawn
        // into it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens when it is missing; if the folder cannot be written,
        // FileOutputStream throws an IOException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 changes nothing; try-with-resources
            // closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
