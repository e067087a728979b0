/*
 * Uploads the user's audition video to Firebase Storage as a foreground service and shows upload
 * progress in a notification. Each start command runs startUpload, which posts the progress
 * notice, marks the upload as in progress in PreferenceStore and begins the transfer. The
 * progress, success and failure listeners then update the notice and the stored state; on failure
 * they also notify AuditionActivity through an UploadFailedEvent. These listeners and the failure
 * notice share the builder and manager fields. The service stops itself after success or failure.
 */
package com.nordenia.android.audition;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;
import com.nordenia.android.R;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.PreferenceStore;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class UploadAuditionService extends Service {

    /**
     * The failure notice has its own id, so stopForeground(true) removing the progress notice
     * under 1338 leaves it in place; startUpload cancels it when a retry begins.
     */
    private static int failureNotificationId = 1337;

    private static int foregroundNotificationId = 1338;
    private Context context;
    private FirebaseUser user;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Long auditionDate;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Init
        context = this;
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        auditionDate = PreferenceStore.getAuditionTimestamp(context);
        startUpload();
        // START_STICKY lets the system recreate the service after killing it, calling
        // onStartCommand again with a null intent; the intent is never read, so the upload simply
        // starts over.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startUpload() {
        try {
            notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel =
                        notificationManager.getNotificationChannel("channel_audition");
                if (channel == null) {
                    channel = new NotificationChannel("channel_audition", "Audition",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setSound(null, null);
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // Clears a failure notice left by an earlier attempt, such as when that notice's retry
            // action started this run.
            notificationManager.cancel(failureNotificationId);
            // Setup Notification Builder
            notificationBuilder = new NotificationCompat.Builder(this, "channel_audition");
            notificationBuilder.setOngoing(true).setContentTitle(getString(R.string.uploading_audition))
                    .setContentText(getString(R.string.percent_complete, 0))
                    .setSmallIcon(android.R.drawable.stat_sys_upload)
                    .setContentIntent(createAuditionIntent());
            notificationBuilder.setProgress(100, 0, false);
            startForeground(foregroundNotificationId, notificationBuilder.build());

            // The upload reads the file at this user's video path, so the video has to be in place
            // there before the service starts.
            File source = new File(FileUtils.videoFilePath(user.getUid()));
            PreferenceStore.setAuditionWithTimestamp(context, "auditionUploading",
                    Calendar.getInstance().getTimeInMillis());
            com.google.firebase.storage.FirebaseStorage.getInstance().getReference().child(AppUtils.getAuditionUploadPath(user)
                    + "/" + FileUtils.mp4Name(user.getUid())).putFile(Uri.fromFile(source))
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Calculate Percent
                    long bytesTransferred = taskSnapshot.getBytesTransferred();
                    long totalBytes = taskSnapshot.getTotalByteCount();
                    // Percent of bytes sent, truncated by the int casts: 2,500,000 of 10,000,000
                    // bytes gives 25.0, shown as 25%. If both counts are 0 the result is NaN,
                    // which the cast turns into 0.
                    double progress = 100.0 * bytesTransferred / totalBytes;

                    // Update Notification
                    notificationBuilder.setContentText(getString(R.string.percent_complete, (int) progress))
                            .setProgress(100, (int) progress, false)
                            .setOngoing(true);
                    notificationManager.notify(foregroundNotificationId,
                            notificationBuilder.build());
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // Set preferences
                    PreferenceStore.setAuditionState(context, "auditionUploaded");
                    // The finished progress notice stays up, but can be swiped away.
                    stopForeground(false);
                    notificationManager.notify(foregroundNotificationId,
                            notificationBuilder.setOngoing(false).build());
                    stopSelf();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    onUploadError(exception);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while setting up, before any listener exists, take the same error
            // path as a failed transfer.
            onUploadError(e);
        }
    }

    /**
     * The failed state is stored before the event is posted, so AuditionActivity's redraw reads
     * "auditionFailed" and shows retry. stopForeground(true) removes the progress notice, and the
     * failure notice is then posted under its own id.
     */
    private void onUploadError(Exception e) {
        e.printStackTrace();
        Crashlytics.logException(e);
        PreferenceStore.setAuditionState(context, "auditionFailed");
        EventBus.getDefault().post(new UploadFailedEvent());
        stopForeground(true);
        showFailureNotification();
        stopSelf();
    }

    /**
     * Reuses the upload builder and turns the notice into a dismissable error. Tapping it opens
     * the audition screen, and its retry action starts this service again.
     */
    private void showFailureNotification() {
        notificationBuilder.setContentTitle(getString(R.string.audition_uploaded_failed))
                .setContentText(getString(R.string.there_was_an_error_in_uploading))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentIntent(createAuditionIntent())
                .setAutoCancel(true).setOngoing(false)
                .addAction(R.drawable.ic_refresh, getString(R.string.retry), createRetryIntent());
        notificationManager.notify(failureNotificationId, notificationBuilder.build());
    }

    private PendingIntent createAuditionIntent() {
        Intent intent = new Intent(context, AuditionActivity.class);
        // NEW_TASK is needed to start an activity from a service, and CLEAR_TASK leaves the
        // audition screen alone in its task; the fromNotification extra makes its back handling
        // open home instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromNotification", true);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private PendingIntent createRetryIntent() {
        Intent intent = new Intent(context, UploadAuditionService.class);
        return PendingIntent.getService(context, 0, intent, 0);
    }
}
