/*
 * Static helpers for UI feedback, layout measures, permission prompts, input checks, storage
 * paths, image URLs, date strings and sign-in state. Most work alone. showErrorToast goes through
 * showToast, and the two date methods differ in whether they share one formatter.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.karumi.dexter.PermissionToken;
import com.nordenia.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

    /**
     * Shared by formatDateLong; the pattern gives the full month name, an unpadded day and a
     * four-digit year, in the default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");

    public static void showErrorToast(Context context) {
        // Shows the app's generic error string as a long toast.
        showToast(context, context.getString(R.string.something_went_wrong));
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static int getScreenWidth() {
        // System resources need no Context; the result is the whole display width in pixels.
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeight() {
        Resources resources = Resources.getSystem();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static void hideKeyboard(Context context, View view) {
        // A null view has no window token to release, so the call is skipped.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lets the user continue or cancel a Dexter permission request after reading the rationale: OK
     * continues and Cancel cancels.
     */
    public static void showPermissionRationale(final PermissionToken token, String rationaleDescription, Context context) {
        final AlertDialog.Builder builder;
        // Lollipop and later get the Material alert theme; older versions use the default dialog
        // theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("")
                .setMessage(rationaleDescription)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                });
        AlertDialog dialog = builder.create();
        // Requested before show, because window features must be set before the dialog's content
        // is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    public static boolean isValidEmail(String email) {
        // Null or empty input returns false without running the pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2 dp at density 1.75 gives 3.5
        // + 0.5 = 4.0, so 4 px instead of 3.
        return (int) (dp * density + 0.5f);
    }

    public static String getProfilePicturesPath(FirebaseUser user) {
        // Storage path under the user's uid; user must not be null, since getUid is called on it.
        return "uploads/" + user.getUid() + "/profilePictures";
    }

    public static String getAuditionUploadPath(FirebaseUser user) {
        // Same layout as the profile pictures path, with the audition folder name.
        return "uploads/" + user.getUid() + "/audtions-season3";
    }

    public static String getThumbnailUrl(String id) {
        // Appends the id and .jpg as given, with no encoding, so the id must already be URL-safe.
        return "https://s3.us-east-2.amazonaws.com/example-bucket/thumbnails/" + id + ".jpg";
    }

    public static String getYoutubeThumbnailUrl(String id) {
        return "https://img.youtube.com/vi/" + id + "/maxresdefault.jpg";
    }

    public static String formatDateDashed(Long date) {
        // Zero means no date and gives an empty string; otherwise millis since the epoch become
        // day-month-year with dashes, using a new formatter on each call.
        if (date == 0) {
            return "";
        }
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(date));
    }

    public static String formatDateLong(long date) {
        // Takes the same millis as formatDateDashed but has no zero check, so zero formats as the
        // epoch date in the device time zone.
        return dateFormat.format(new Date(date));
    }

    // Signed-out and anonymous users both count as guests
    public static boolean isGuestUser() {
        // The null check short-circuits, so isAnonymous is only called on a signed-in user.
        return FirebaseAuth.getInstance().getCurrentUser() == null ||
                FirebaseAuth.getInstance().getCurrentUser().isAnonymous();
    }
}
