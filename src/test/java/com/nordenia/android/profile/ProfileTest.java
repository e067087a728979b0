/*
 * Exercises the profile screen opened from Home's drawer. The screen loads the stored user record
 * into the form; on Save it validates each field, then writes the merged record back and updates
 * the user name kept in preferences. Tests seed the record with store, drive the form, and read
 * the database through Steps.user to compare what was written. A save without a new photo must
 * keep the existing picture URL, which later comments copy.
 */
package com.nordenia.android.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.database.DatabaseReference;
import com.nordenia.android.AppHost;
import com.nordenia.android.Profile.ProfileActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.registration.Steps;
import com.nordenia.android.video.Journey;
import com.nordenia.android.video.VideoScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen, opened from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void loadsAndSaves() throws Exception {
        String uid = Steps.signInNewNumber();
        // Seeding happens before launch so that the screen's load finds the record; gender is
        // stored in lower case here and shows as the checked female button.
        store(uid, "female");
        Steps.galleryAndStorage();
        Activity home = Steps.launchSignedIn();
        home.findViewById(R.id.p_nav_profile).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        // Building only up to create lets the test see the loading state: the loader is visible
        // and the form root is gone until the activity is started and the load settles.
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class, opened).create();
        Activity profile = controller.get();
        assertTrue(profile.findViewById(R.id.a_prof_loader).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.a_prof_root).getVisibility());
        controller.start().resume().visible();
        AppHost.settle();
        assertFalse(profile.findViewById(R.id.a_prof_loader).isShown());
        assertTrue(profile.findViewById(R.id.a_prof_toolbar_save).isShown());
        assertEquals("Su Su", text(profile, R.id.a_prof_name));
        assertEquals("1/2/2000", text(profile, R.id.a_prof_dob));
        assertEquals("su@example.com", text(profile, R.id.a_prof_email));
        assertEquals("Mandalay", text(profile, R.id.a_prof_city));
        assertTrue(((RadioButton) profile.findViewById(R.id.a_prof_gender_female)).isChecked());

        ((EditText) profile.findViewById(R.id.a_prof_name)).setText("Su Su Lwin");
        ((EditText) profile.findViewById(R.id.a_prof_township)).setText("Chanayethazan");
        SimpleDraweeView image = profile.findViewById(R.id.a_prof_image);
        // Steps.pickPhoto goes through the image container's picker; waiting for the image view's
        // controller ensures the picked photo is in place before Save is tapped.
        Steps.pickPhoto(profile, R.id.a_prof_image_container, Steps.jpeg("new.jpg", 400, 400, 0));
        AppHost.until(() -> image.getController() != null);
        profile.findViewById(R.id.a_prof_toolbar_save).performClick();
        AppHost.until(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> user = Steps.user(uid);
        assertEquals("Su Su Lwin", user.get("name"));
        assertEquals("Chanayethazan", user.get("township"));
        // Gender comes back capitalised although it was seeded in lower case, so the save writes
        // it from the checked button.
        assertEquals("Female", user.get("gender"));
        assertEquals("1/2/2000", user.get("dob"));
        assertEquals("Mandalay", user.get("city"));
        // The message argument prints the actual URL when the upload path does not end in the
        // user's own profile picture file.
        assertTrue((String) user.get("profileImageUrl"), ((String) user.get("profileImageUrl"))
                .endsWith("/uploads/" + uid + "/profilePictures/" + uid + ".jpeg"));
        assertEquals("Su Su Lwin", PreferenceStore.getUserName(profile));
    }

    @Test
    public void saveWithoutNewPhotoKeepsThePictureThatCommentsCarry() throws Exception {
        Activity home = Journey.signedInHome();
        home.findViewById(R.id.p_nav_profile).performClick();
        Activity profile = AppHost.next(home, R.id.a_prof_loader);
        ((EditText) profile.findViewById(R.id.a_prof_email)).setText("thida@example.com");
        profile.findViewById(R.id.a_prof_toolbar_save).performClick();
        AppHost.until(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("thida@example.com", Steps.user(Journey.uid()).get("email"));
        profile.finish();

        // The reference is taken before the video opens. The first comment stored under video v101
        // must carry the picture URL the profile already had, which shows that a save without a
        // new photo leaves that URL untouched.
        DatabaseReference comments = VideoScreenTest.comments("v101");
        Activity video = VideoScreenTest.openVideo(home, 3);
        VideoScreenTest.send((RecyclerView) video.findViewById(R.id.a_vid_rv), "Profile saved");
        assertEquals("http://img.example/thida.png", ((Map<?, ?>) AppHost.read(comments, Map.class).values().iterator().next()).get("profilePictureUrl"));
    }

    @Test
    public void saveFlagsEachMissingOrBadField() {
        String uid = Steps.signInNewNumber();
        // A null gender leaves no button checked, so the first Save flags the gender group by
        // giving it a background.
        store(uid, null);
        Activity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        AppHost.settle();
        Map<String, Object> before = Steps.user(uid);
        profile.findViewById(R.id.a_prof_toolbar_save).performClick();
        assertTrue(profile.findViewById(R.id.a_prof_gender).getBackground() != null);
        profile.findViewById(R.id.a_prof_gender_male).performClick();
        // Male is checked first so that each saveWith call isolates one bad field; the helper
        // restores the good value, so the next check starts from an otherwise valid form.
        assertTrue(saveWith(profile, R.id.a_prof_name, "", "Su Su", R.id.a_prof_name_error_text));
        assertTrue(saveWith(profile, R.id.a_prof_dob, "", "1/2/2000", R.id.a_prof_dob_error_text));
        assertTrue(saveWith(profile, R.id.a_prof_email, "su@", "su@example.com", R.id.a_prof_email_error_text));
        AppHost.settle();
        // An unchanged record and no toast show that none of the rejected saves reached the
        // database.
        assertEquals(before, Steps.user(uid));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Taps Save with the field set to bad, then puts good back; whether the error showed. */
    private static boolean saveWith(Activity profile, int field, String bad, String good, int error) {
        ((EditText) profile.findViewById(field)).setText(bad);
        profile.findViewById(R.id.a_prof_toolbar_save).performClick();
        // Read right after the tap, because the next line puts the good value back.
        boolean flagged = profile.findViewById(error).isShown();
        ((EditText) profile.findViewById(field)).setText(good);
        return flagged;
    }

    /**
     * The seeded record has no image URL or township, so those values can only come from a save.
     */
    private static void store(String uid, String gender) {
        Map<String, Object> user = new HashMap<>();
        user.put("uId", uid);
        user.put("name", "Su Su");
        user.put("dob", "1/2/2000");
        user.put("gender", gender);
        user.put("email", "su@example.com");
        user.put("city", "Mandalay");
        AppHost.await(FirebaseHelper.getDatabase().getReference("users/" + uid).setValue(user));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
