package com.nordenia.android.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test-side steps shared by the home, search and section tests: reaching Home from the launcher,
 * building what a screen starts (kept, so every screen is closed after the test and no stopped
 * screen stays registered on the event bus), the rows of a list, the app's request log, and a
 * content API that answers errors or is not there.
 */
public final class Screens {

    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** First run from the launcher: pick nothing, Get started (anonymous sign-in), Home. */
    public static HomeActivity guestHome() throws Exception {
        FirebaseAuth.getInstance().signOut();
        ActivityController<? extends Activity> splash = AppHost.launch();
        OPEN.add(splash);
        splash.get().findViewById(R.id.a_splash_continue).performClick();
        AppHost.settle();
        return (HomeActivity) open(splash.get()).get();
    }

    /** A Google user with a complete profile whose later launch routes to Home. */
    public static HomeActivity signedInHome(String token) throws Exception {
        signIn(token);
        PreferenceStore.setOnboardingDone(RuntimeEnvironment.getApplication());
        ActivityController<? extends Activity> splash = AppHost.launch();
        OPEN.add(splash);
        return (HomeActivity) open(splash.get()).get();
    }

    /** Signs in with a Google token and stores a complete profile under users/<uid>. */
    public static String signIn(String token) {
        FirebaseAuth.getInstance().signOut();
        AppHost.await(FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null)));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> profile = new HashMap<>();
        profile.put("name", "Aye Aye");
        profile.put("gender", "female");
        profile.put("dob", "01-02-2000");
        AppHost.await(FirebaseHelper.getDatabase().getReference("users/" + uid).setValue(profile));
        return uid;
    }

    /** Builds and sets up the screen that `from` started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        OPEN.add(controller);
        controller.setup();
        AppHost.settle();
        return controller;
    }

    /** Builds and sets up a screen the way the program opens it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls) {
        AppHost.contentServer();
        ActivityController<T> controller = Robolectric.buildActivity(cls);
        OPEN.add(controller);
        controller.setup();
        AppHost.settle();
        return controller;
    }

    /** The controller of a screen the test opened. */
    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : OPEN) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new IllegalArgumentException(activity + " was not opened here");
    }

    /** Closes every screen the test opened. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPEN) {
            controller.close();
        }
        OPEN.clear();
    }

    /** The activity the screen started last, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out tall enough for every row and returns the rows' holders in order. */
    public static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    /** The requests the app's HTTP log shows so far whose URL contains the text. */
    public static List<String> requests(String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith("--> GET ") && item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Runs the steps with the app's content API at a port where no server listens. */
    public static void withNoServer(Steps steps) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        withApiAt("http://127.0.0.1:" + port + "/", steps);
    }

    /** Runs the steps with the content server answering under a path it does not serve (404). */
    public static void withServerError(Steps steps) throws Exception {
        withApiAt(AppHost.contentServer() + "gone/", steps);
    }

    private static void withApiAt(String url, Steps steps) throws Exception {
        AppHost.contentServer();
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object kept = instance.get(null);
        instance.set(null, null);
        ApiClient.getInstance(url);
        try {
            steps.run();
        } finally {
            instance.set(null, kept);
        }
    }

    /** Test steps that may throw. */
    public interface Steps {
        void run() throws Exception;
    }
}
