/*
 * Tests the audition screen and its upload service end to end. Each test signs in through
 * Steps.signInNewNumber and drives AuditionActivity with clicks and faked activity results.
 * Robolectric does not run started services by itself, so the test runs UploadAuditionService from
 * the intent the app recorded. Results are checked in what the screen shows, the audition state in
 * PreferenceStore, the notifications posted and the files copied to storage.
 */
package com.nordenia.android.audition;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.audition.model.AuditionEntry;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.registration.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audition upload, opened from the feed's link as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class AuditionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of this manager records the notifications the upload service posts, looked up
     * later by id.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void pickAndUpload() throws Exception {
        String uid = Steps.signInNewNumber();
        AppHost.completeProfile(uid, "Su");
        Activity home = Steps.launchSignedIn();
        RecyclerView feed = home.findViewById(R.id.a_home_rv);
        // Scrolls one position at a time until a row showing the audition link is bound, so the
        // link is found below the first screen too; the loop stops at the last item.
        for (int i = 0; i < feed.getAdapter().getItemCount() && Steps.withText(feed, "Join the auditions") == null; i++) {
            feed.scrollToPosition(i);
            AppHost.settle();
        }
        Steps.withText(feed, "Join the auditions").performClick();
        Activity audition = AppHost.next(home);
        assertTrue(audition.findViewById(R.id.a_aud_take_btn).isShown());
        assertTrue(audition.findViewById(R.id.a_aud_pick_btn).isShown());

        // Granted up front so the pick button opens the picker directly; without them the take
        // button opens a permission screen first, as the next test shows.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        audition.findViewById(R.id.a_aud_pick_btn).performClick();
        Intent pick = shadowOf(audition).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        File video = video("clip.mp4");
        // The result points at a 200000-byte file; the screen shows its loader, then the uploading
        // panel once the copy is done, and the copy must match the picked file byte for byte.
        shadowOf(audition).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(audition.findViewById(R.id.a_aud_loader).isShown());
        AppHost.until(() -> audition.findViewById(R.id.p_aud_video_uploading).isShown());
        assertEquals(AppUtils.formatDateLong(System.currentTimeMillis()), text(audition, R.id.p_aud_video_date));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(new File(FileUtils.videoFilePath(uid)).toPath()));

        // runService runs the service the screen started; its foreground notification has id 1338,
        // the same id later checked for 100% progress.
        UploadAuditionService service = runService();
        assertEquals(1338, shadowOf(service).getLastForegroundNotificationId());
        AppHost.until(() -> "auditionUploaded".equals(PreferenceStore.getAuditionState(app)));
        Notification progress = shadowOf(notifications).getNotification(1338);
        assertEquals("100% complete", progress.extras.getString(Notification.EXTRA_TEXT));
        // Storage in tests keeps uploads as files under the app's files directory, so the uploaded
        // bytes can be compared with the picked video.
        File uploaded = new File(app.getFilesDir(), "firebase-storage/uploads/" + uid + "/audtions-season3/" + uid + ".mp4");
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(uploaded.toPath()));
    }

    @Test
    public void failureRetryAndNotification() throws Exception {
        String uid = Steps.signInNewNumber();
        Activity audition = Robolectric.buildActivity(AuditionActivity.class).setup().get();
        audition.findViewById(R.id.a_aud_take_btn).performClick();
        Activity ask = AppHost.next(audition);
        // The take button first opens a separate screen that asks for WRITE_EXTERNAL_STORAGE;
        // answering with grant result 0, PERMISSION_GRANTED, lets the capture go ahead.
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        assertEquals(WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        AppHost.settle();
        // No activity handles ACTION_VIDEO_CAPTURE yet, so the app shows this toast instead of
        // starting a camera.
        assertEquals("No camera app found", ShadowToast.getTextOfLatestToast());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Video";
        // Registering a ResolveInfo for the capture intent gives the package manager a camera app,
        // so the next click starts it for a result.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        audition.findViewById(R.id.a_aud_take_btn).performClick();
        Intent take = shadowOf(audition).getNextStartedActivityForResult().intent;
        // The output goes through the app's file provider to <uid>.mp4, the file that
        // FileUtils.videoFilePath(uid) points to and that the next steps delete and rewrite.
        assertEquals("content://com.nordenia.android.provider/videos/" + uid + ".mp4",
                take.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        // With the file deleted before the result comes back, the upload fails, which brings up
        // the failed state, the retry button and the failure notice.
        new File(FileUtils.videoFilePath(uid)).delete();
        shadowOf(audition).receiveResult(take, Activity.RESULT_OK, null);
        runService();
        AppHost.until(() -> audition.findViewById(R.id.p_aud_video_retry).isShown());
        assertEquals("auditionFailed", PreferenceStore.getAuditionState(app));
        // Notification 1337 is the failure notice; its first action's PendingIntent starts
        // UploadAuditionService again.
        Notification failed = shadowOf(notifications).getNotification(1337);
        assertEquals("Audition upload failed", failed.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(UploadAuditionService.class.getName(),
                shadowOf(failed.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());

        // Writing three bytes back gives the retry a file to upload, so the second service run
        // ends in auditionUploaded.
        Files.write(new File(FileUtils.videoFilePath(uid)).toPath(), new byte[]{1, 2, 3});
        audition.findViewById(R.id.p_aud_video_retry_btn).performClick();
        assertTrue(audition.findViewById(R.id.p_aud_video_uploading).isShown());
        runService();
        AppHost.until(() -> "auditionUploaded".equals(PreferenceStore.getAuditionState(app)));

        // The failure notice's content intent reopens the audition screen, and pressing back there
        // starts HomeActivity.
        Intent fromNotification = shadowOf(failed.contentIntent).getSavedIntent();
        Activity reopened = Robolectric.buildActivity(AuditionActivity.class, fromNotification).setup().get();
        reopened.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void statusColours() {
        String uid = Steps.signInNewNumber();
        Activity audition = Robolectric.buildActivity(AuditionActivity.class).setup().get();
        // Each status written under users/<uid>/audition must show as the status text with the
        // colour at the same index, updating live after each write.
        String[] statuses = {"Uploaded", "Under Review", "Approved", "Rejected"};
        int[] colours = {R.color.sky_blue_dark, R.color.yellow_desert, R.color.green_lawn, R.color.red_scarlet};
        for (int i = 0; i < statuses.length; i++) {
            Map<String, Object> entry = new HashMap<>();
            entry.put("status", statuses[i]);
            entry.put("url", "https://videos.example/" + uid + ".mp4");
            AppHost.await(FirebaseHelper.getDatabase().getReference("users/" + uid + "/audition").setValue(entry));
            AppHost.settle();
            View status = audition.findViewById(R.id.p_aud_video_status);
            assertEquals(statuses[i], ((TextView) status).getText().toString());
            // The status background is a GradientDrawable; its colour state list's default colour
            // is compared with the resolved colour resource.
            assertEquals(ContextCompat.getColor(app, colours[i]),
                    ((GradientDrawable) status.getBackground()).getColor().getDefaultColor());
        }
    }

    @Test
    public void finishedUploadStopsTheServiceAndLetsItsNoticeGo() throws Exception {
        String uid = Steps.signInNewNumber();
        // The file is created and filled before the service starts, because here no screen copies
        // a video first.
        FileUtils.createVideoFile(FileUtils.mp4Name(uid));
        Files.write(new File(FileUtils.videoFilePath(uid)).toPath(), new byte[]{1, 2, 3});
        UploadAuditionService service = Robolectric.buildService(UploadAuditionService.class).create().startCommand(0, 1).get();
        AppHost.until(() -> "auditionUploaded".equals(PreferenceStore.getAuditionState(app)));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        Notification done = shadowOf(notifications).getNotification(1338);
        assertEquals("100% complete", done.extras.getString(Notification.EXTRA_TEXT));
        // After the service stopped itself and left the foreground, notification 1338 no longer
        // has FLAG_ONGOING_EVENT, so the user can dismiss it.
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void unreadablePickShowsTheErrorAndUploadsNothing() throws Exception {
        Steps.signInNewNumber();
        Activity audition = Robolectric.buildActivity(AuditionActivity.class).setup().get();
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        audition.findViewById(R.id.a_aud_pick_btn).performClick();
        Intent pick = shadowOf(audition).getNextStartedActivityForResult().intent;
        // An https URI is not a local file the app can copy, so the pick fails: the loader goes
        // away, the error toast shows and no service is started.
        shadowOf(audition).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("https://videos.example/clip.mp4")));
        AppHost.until(() -> !audition.findViewById(R.id.a_aud_loader).isShown());
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(audition.findViewById(R.id.a_aud_pick_btn).isShown());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void deniedAuditionReadHidesTheLoaderAndShowsTheError() {
        String entry = "users/" + Steps.signInNewNumber() + "/audition";
        // denyAccess makes reads of this path fail; the finally block restores access, so the rule
        // does not outlast this test even when an assertion fails.
        FirebaseHelper.getDatabase().denyAccess(entry);
        try {
            Activity audition = Robolectric.buildActivity(AuditionActivity.class).setup().get();
            AppHost.settle();
            assertFalse(audition.findViewById(R.id.a_aud_loader).isShown());
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            FirebaseHelper.getDatabase().allowAccess(entry);
        }
    }

    @Test
    public void entryWrittenByToMapReadsBackWithItsTimestamp() {
        String uid = Steps.signInNewNumber();
        DatabaseReference ref = FirebaseHelper.getDatabase().getReference("users/" + uid + "/audition");
        // The timestamp 1500 written through toMap must read back as a Long through
        // AuditionEntry's fields.
        AppHost.await(ref.setValue(new AuditionEntry("Uploaded", 1500L, "https://videos.example/" + uid + ".mp4").toMap()));
        assertEquals(Long.valueOf(1500L), AppHost.read(ref, AuditionEntry.class).getTimestamp());
        // toMap leaves out a null timestamp and url, so an entry with only a status becomes a
        // single-key map.
        assertEquals(Collections.singletonMap("status", "Uploaded"), new AuditionEntry("Uploaded", null, null).toMap());
    }

    /** Runs the service the app started last, as the system would. */
    private UploadAuditionService runService() {
        // Takes the next service the app started, checks that it is the upload service, and runs
        // create and onStartCommand with flags 0 and start id 1, as on a first start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadAuditionService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(UploadAuditionService.class, started).create().startCommand(0, 1).get();
    }

    private File video(String name) throws Exception {
        // The fixed seed 7 gives the same 200000 bytes on every run; the file is in the app's
        // external files directory, and the pick result points to it.
        byte[] bytes = new byte[200000];
        new Random(7).nextBytes(bytes);
        File file = new File(app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
