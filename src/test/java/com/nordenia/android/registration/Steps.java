/*
 * Shared test steps. Phone sign-in runs end to end: a unique local number is made and verification
 * is started with the +95 prefix. The six-digit code is then taken from the FirebaseAuthStub log
 * tag to build the credential. Other helpers relaunch the app, read users/<uid>, find a shown
 * TextView by its text, register a gallery for image picking and write sized JPEG files.
 */
package com.nordenia.android.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.nordenia.android.AppHost;
import com.nordenia.android.common.util.FirebaseHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/** What a person does in these jobs, shared by the registration, profile and audition tests. */
public final class Steps {
    /**
     * The seed is the clock's last three digits times 1000, e.g. 417 gives 417000, so separate
     * runs usually start in different ranges. incrementAndGet keeps numbers unique within a run.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000) * 1000);

    private Steps() {
    }

    /** A fresh 9-digit local number. */
    public static String number() {
        // A counter of 417001 gives "9" + 10417001 = 910417001, nine digits while the counter
        // stays below 90000000.
        return "9" + (10000000 + NEXT.incrementAndGet());
    }

    /** Signs in a new phone number (code read from the stand-in's log) and returns its uid. */
    public static String signInNewNumber() {
        return signIn(number());
    }

    /** Signs in the local number with the code the stand-in logged for it; returns the uid. */
    public static String signIn(String digits) {
        // Signing out first means the uid read at the end belongs to this number.
        FirebaseAuth.getInstance().signOut();
        // The one-slot array lets the anonymous callback pass the verification id back to this
        // method.
        final String[] id = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+95" + digits, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    public void onVerificationFailed(FirebaseException e) {
                    }

                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        id[0] = verificationId;
                    }
                });
        // The credential is built only after onCodeSent has filled the slot.
        AppHost.until(() -> id[0] != null);
        AppHost.await(FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], lastCode())));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The code last "sent by SMS" (the auth stand-in logs it). */
    public static String lastCode() {
        String code = null;
        // All of the tag's log items are scanned and the last match wins, so the most recent code
        // is returned; the result is null if nothing matched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuthStub")) {
            Matcher m = Pattern.compile("verification code (\\d{6})").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** A returning user opens the app from the launcher; the screen it routes to is returned. */
    public static Activity launchSignedIn() throws Exception {
        return AppHost.next(AppHost.relaunch().get());
    }

    /** users/<uid> as it is stored now (null when absent). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(String uid) {
        // The whole record is read as a raw Map, hence the unchecked suppression.
        return AppHost.read(FirebaseHelper.getDatabase().getReference("users/" + uid), Map.class);
    }

    /**
     * This is a depth-first search in child index order. It returns the first shown TextView whose
     * text equals text exactly, skips hidden matches and gives null when none is found.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Grants storage and lets a gallery app answer ACTION_PICK for images. */
    public static void galleryAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // A resolvable gallery.Pick entry for ACTION_PICK on external images gives the app's
        // picker an activity to start.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    /** Taps the photo area, the sheet's gallery tile, and answers the gallery with the file. */
    public static void pickPhoto(Activity activity, int photoArea, File image) {
        activity.findViewById(photoArea).performClick();
        AppHost.settle();
        withText(activity.getWindow().getDecorView(), "Pick").performClick();
        // The gallery tile starts ACTION_PICK for a result; the answer carries the file's URI as
        // its data.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A JPEG of width x height in the pictures folder, padded after its end to size bytes if asked. */
    public static File jpeg(String name, int width, int height, int size) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // copyOf pads with zero bytes after the JPEG's end. The max keeps the encoded image
            // whole when size is smaller, so a size of 0 writes just the JPEG.
            out.write(Arrays.copyOf(bytes.toByteArray(), Math.max(size, bytes.size())));
        }
        return file;
    }
}
