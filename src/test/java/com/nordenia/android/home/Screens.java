/*
 * Shared steps for the Home tests. Every screen opened here is kept in OPEN, and closeAll closes
 * and forgets them all after each test. Screens are built from what a previous screen started, or
 * directly from a class, and then set up and settled. Helpers read a list's rows, queued start
 * intents and GET lines from the log. withApiAt swaps the ApiClient singleton for one pointed at a
 * failing address and restores the old one afterwards.
 */
package com.nordenia.android.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.api.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps: Home from the launcher, the screens a screen starts (closed after each test, so
 * none stays registered on the event bus), a list's rows, the app's request log, a failing API.
 */
public final class Screens {

    /**
     * Every controller this class built or was given, in opening order; static, so it lives until
     * closeAll clears it.
     */
    private static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    private Screens() {
    }

    /** First run from the launcher: pick nothing, Get started (anonymous sign-in), Home. */
    public static HomeActivity guestHome() throws Exception {
        // The launcher's controller is tracked too, so closeAll closes it along with Home.
        return (HomeActivity) open(track(AppHost.getStarted())).get();
    }

    /** A Google user with a complete profile, onboarding done: the launcher routes to Home. */
    public static HomeActivity signedInHome(String token) throws Exception {
        return (HomeActivity) open(track(AppHost.launchGoogleUser(token, "Aye Aye"))).get();
    }

    private static Activity track(ActivityController<? extends Activity> launcher) {
        OPEN.add(launcher);
        // Registers the launcher for closing and returns its activity for open to read the started
        // intent from.
        return launcher.get();
    }

    /** Builds and sets up the screen that `from` started last. */
    public static ActivityController<? extends Activity> open(Activity from) throws ClassNotFoundException {
        // Throws ClassNotFoundException when the started intent names a class that cannot be
        // loaded.
        return setUp(AppHost.nextController(from));
    }

    /** Builds and sets up a screen the way the program opens it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls) {
        // contentServer() is called before the screen is built; the base URL it returns is not
        // needed here.
        AppHost.contentServer();
        return setUp(Robolectric.buildActivity(cls));
    }

    private static <T extends Activity> ActivityController<T> setUp(ActivityController<T> controller) {
        // Tracked before setup, so a screen that fails during setup is still closed by closeAll.
        OPEN.add(controller);
        controller.setup();
        AppHost.settle();
        return controller;
    }

    public static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : OPEN) {
            // Matches by identity; activities built outside this class, such as through
            // AppHost.next, are not found and give null.
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** Closes every screen the test opened. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPEN) {
            controller.close();
        }
        OPEN.clear();
    }

    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lays the list out tall enough for every row and returns the rows' holders in order. */
    public static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // 1080 by 20000 pixels makes the list attach a view for every row; only attached children
        // are returned, so rows past that height would be missing.
        AppHost.layOut(list, 1080, 20000);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildViewHolder(list.getChildAt(i)));
        }
        return rows;
    }

    /** The requests in the app's HTTP log whose URL contains the text. */
    public static List<String> requests(String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only the log's GET request lines; for example, "?lang=my" picks the request
            // for the feed in that language.
            if (item.msg != null && item.msg.startsWith("--> GET ") && item.msg.contains(part)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    /** Runs the steps with the content API at a port where nothing listens. */
    public static void withNoServer(Steps steps) throws Exception {
        int port;
        // Port 0 asks for a free port; closing the socket at once leaves that port with no
        // listener, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        withApiAt("http://127.0.0.1:" + port + "/", steps);
    }

    /** Runs the steps with the content API under a path the server does not serve (404). */
    public static void withServerError(Steps steps) throws Exception {
        withApiAt(AppHost.contentServer() + "gone/", steps);
    }

    private static void withApiAt(String url, Steps steps) throws Exception {
        AppHost.contentServer();
        Field instance = ApiClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The existing singleton is saved and cleared, so getInstance builds a new client at the
        // given URL.
        Object kept = instance.get(null);
        instance.set(null, null);
        ApiClient.getInstance(url);
        try {
            steps.run();
        } finally {
            // Restored even when the steps throw, so later tests reach the normal content API
            // again.
            instance.set(null, kept);
        }
    }

    /**
     * Unlike Runnable, this lets the steps' lambdas throw checked exceptions from test code.
     */
    public interface Steps {
        void run() throws Exception;
    }
}
