/*
 * Covers the two profile setup steps that registration shows a signed-in user without a profile.
 * Step one takes name, gender, date of birth and an optional photo, then writes the first record
 * and moves on. Step two adds contact and identity fields, merges them into the same record and
 * opens Home; Skip opens Home at once. fillStepOne, stepTwo and pickAndWait are shared with other
 * tests in the package. setupController keeps the controller so that a test can recreate the
 * activity while a save is in flight.
 */
package com.nordenia.android.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile setup steps 1 and 2, reached as a signed-in user with no profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSetupTest {

    @Test
    public void stepOneSavesWithPhotoAndMovesOn() throws Exception {
        String uid = Steps.signInNewNumber();
        Steps.galleryAndStorage();
        // A signed-in user with no record is routed straight to setup step one.
        Activity reg = Steps.launchSignedIn();
        assertEquals("Profile Setup (1/2)", text(reg, R.id.p_toolbar_center_title));
        fillStepOne(reg);
        // The picker's month is zero-based, so updateDate(1999, 2, 5) in fillStepOne shows as the
        // 5th of March, written day/month/year.
        assertEquals("5/3/1999", text(reg, R.id.f_prof_set_dob));
        File photo = Steps.jpeg("me.jpg", 640, 480, 0);
        pickAndWait(reg, photo);
        // Equal lengths show the picked file was copied whole to a file named after the uid in the
        // image directory.
        assertEquals(photo.length(), new File(FileUtils.imageDirectory(), uid + ".jpeg").length());

        reg.findViewById(R.id.f_prof_set_next).performClick();
        AppHost.until(() -> "Profile Setup (2/2)".equals(text(reg, R.id.p_toolbar_center_title)));
        assertTrue(reg.findViewById(R.id.p_toolbar_center_action_text).isShown());
        Map<String, Object> user = Steps.user(uid);
        String url = (String) user.get("profileImageUrl");
        assertTrue(url, url.endsWith("/uploads/" + uid + "/profilePictures/" + uid + ".jpeg"));
        // The upload URL's path names a local file here, and that file also matches the picked
        // photo in length.
        assertEquals(photo.length(), new File(android.net.Uri.parse(url).getPath()).length());
        assertEquals(uid, user.get("uId"));
        assertEquals("Aye Aye", user.get("name"));
        assertEquals("5/3/1999", user.get("dob"));
        assertEquals("Female", user.get("gender"));
        // Five keys: uid, name, dob, gender and the image URL; nothing from step two exists yet.
        assertEquals(5, user.size());
        assertEquals("Aye Aye", PreferenceStore.getUserName(reg));
        assertEquals(url, PreferenceStore.getUserImage(reg));
    }

    @Test
    public void stepTwoMergesAndOpensHome() throws Exception {
        String uid = Steps.signInNewNumber();
        Activity reg = stepTwo();
        set(reg, R.id.f_prof_set_ext_email, "aye@example.com");
        set(reg, R.id.f_prof_set_ext_city, "Yangon");
        set(reg, R.id.f_prof_set_ext_desc, "Singer");
        set(reg, R.id.f_prof_set_ext_nrc, "12/ABC(N)123456");
        set(reg, R.id.f_prof_set_ext_township, "Hlaing");
        set(reg, R.id.f_prof_set_ext_state_div, "Yangon Region");
        reg.findViewById(R.id.f_prof_set_ext_next).performClick();
        // The step-two save completes later, so the test waits until the screen finishes before
        // checking which activity was started.
        AppHost.until(reg::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = Steps.user(uid);
        assertEquals("aye@example.com", user.get("email"));
        assertEquals("Yangon", user.get("city"));
        assertEquals("Singer", user.get("userDescription"));
        assertEquals("12/ABC(N)123456", user.get("nrcNumber"));
        assertEquals("Hlaing", user.get("township"));
        assertEquals("Yangon Region", user.get("state"));
        assertEquals("Aye Aye", user.get("name"));
        assertEquals("5/3/1999", user.get("dob"));
        // Ten keys: the four step-one fields (no image, since none was picked) plus the six from
        // step two.
        assertEquals(10, user.size());
    }

    @Test
    public void skipOnStepTwoOpensHome() throws Exception {
        Steps.signInNewNumber();
        Activity reg = stepTwo();
        // Skip finishes the screen at once, without waiting for anything, and opens Home.
        reg.findViewById(R.id.p_toolbar_center_action_text).performClick();
        assertTrue(reg.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotatingWhileStepOneSavesKeepsTheSave() throws Exception {
        String uid = Steps.signInNewNumber();
        ActivityController<RegistrationActivity> controller = setupController();
        fillStepOne(controller.get());
        controller.get().findViewById(R.id.f_prof_set_next).performClick();
        // Recreating right after the tap, before the save settles, checks that the pending write
        // still reaches the database.
        controller.recreate();
        AppHost.settle();
        assertEquals("Aye Aye", Steps.user(uid).get("name"));
    }

    @Test
    public void rotatingWhileStepTwoSavesStillOpensHome() throws Exception {
        String uid = Steps.signInNewNumber();
        ActivityController<RegistrationActivity> controller = setupController();
        Activity reg = controller.get();
        fillStepOne(reg);
        reg.findViewById(R.id.f_prof_set_next).performClick();
        AppHost.until(() -> reg.findViewById(R.id.f_prof_set_ext_email) != null);
        set(reg, R.id.f_prof_set_ext_email, "aye@example.com");
        reg.findViewById(R.id.f_prof_set_ext_next).performClick();
        // Recreating in the middle of this save must neither lose the email nor stop Home from
        // opening.
        controller.recreate();
        AppHost.settle();
        assertEquals("aye@example.com", Steps.user(uid).get("email"));
        assertEquals(HomeActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
    }

    /** The screen that the launcher's routing opens for a user without a profile. */
    static Activity setupScreen() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("startFromProfileSetup", true);
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
    }

    private static Activity stepTwo() {
        Activity reg = setupScreen();
        fillStepOne(reg);
        reg.findViewById(R.id.f_prof_set_next).performClick();
        // Step two is ready once its email field exists in the view tree.
        AppHost.until(() -> reg.findViewById(R.id.f_prof_set_ext_email) != null);
        return reg;
    }

    static void fillStepOne(Activity reg) {
        set(reg, R.id.f_prof_set_name, "Aye Aye");
        reg.findViewById(R.id.f_prof_set_gender_female).performClick();
        reg.findViewById(R.id.f_prof_set_dob).performClick();
        AppHost.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker must not allow future dates, so its max date is at or before now.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        picker.updateDate(1999, 2, 5);
        // Tapping the positive button commits the date to the field; settle lets the dialog close.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** Picks the image through the sheet's gallery tile and waits until the screen shows it. */
    static void pickAndWait(Activity reg, File image) {
        SimpleDraweeView shown = reg.findViewById(R.id.f_prof_set_image);
        // A null controller before the pick means no image is shown yet, so the wait below can
        // only end on the newly picked image.
        assertNull(shown.getController());
        Steps.pickPhoto(reg, R.id.f_prof_set_image_container, image);
        AppHost.until(() -> shown.getController() != null);
    }

    static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As setupScreen, with the controller kept so that the screen can be recreated. */
    static ActivityController<RegistrationActivity> setupController() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegistrationActivity.class)
                .putExtra("startFromProfileSetup", true);
        // setup() returns the controller after create, start and resume, so the activity is
        // already showing.
        return Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
    }
}
