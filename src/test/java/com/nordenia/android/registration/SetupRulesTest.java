/*
 * Robolectric tests of profile setup. Tapping next with empty fields shows errors and writes
 * nothing to users/<uid>, and filling the fields clears the errors and switches the next button
 * from its disabled background to the active one. A malformed email on the second step is refused.
 * The image tests pick a 3000x2000 JPEG padded to a chosen byte size and read back the copy saved
 * under the uid to see whether it was scaled.
 */
package com.nordenia.android.registration;

import android.app.Activity;
import android.view.View;

import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.nordenia.android.registration.ProfileSetupTest.set;
import static com.nordenia.android.registration.ProfileSetupTest.setupScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile setup's rules: required fields, the email check and the image size limit. */
@RunWith(RobolectricTestRunner.class)
public class SetupRulesTest {

    @Test
    public void requiredFieldsAndEmail() {
        String uid = Steps.signInNewNumber();
        Activity reg = setupScreen();
        View next = reg.findViewById(R.id.f_prof_set_next);
        next.performClick();
        AppHost.settle();
        assertTrue(reg.findViewById(R.id.f_prof_set_name_error_text).isShown());
        assertTrue(reg.findViewById(R.id.f_prof_set_dob_error_text).isShown());
        assertNotNull(reg.findViewById(R.id.f_prof_set_gender).getBackground());
        // The record is not written while step one fails its checks.
        assertNull(Steps.user(uid));

        set(reg, R.id.f_prof_set_name, "Aye Aye");
        reg.findViewById(R.id.f_prof_set_gender_male).performClick();
        // With only name and gender filled, the button still uses the disabled background;
        // fillStepOne supplies the rest.
        assertEquals(R.drawable.disabled_bg_6dp_corner, shadowOf(next.getBackground()).getCreatedFromResId());
        assertFalse(reg.findViewById(R.id.f_prof_set_name_error_text).isShown());
        assertNull(reg.findViewById(R.id.f_prof_set_gender).getBackground());
        ProfileSetupTest.fillStepOne(reg);
        assertEquals(R.drawable.sky_blue_dark_bg_6dp_corner, shadowOf(next.getBackground()).getCreatedFromResId());
        next.performClick();
        // The email field exists only once the second step is shown, so the test polls for it.
        AppHost.until(() -> reg.findViewById(R.id.f_prof_set_ext_email) != null);

        ProfileSetupTest.set(reg, R.id.f_prof_set_ext_email, "aye@example");
        reg.findViewById(R.id.f_prof_set_ext_next).performClick();
        AppHost.settle();
        assertTrue(reg.findViewById(R.id.f_prof_set_ext_email_error_text).isShown());
        // Step one has stored the record by now, so Steps.user is non-null, but the rejected email
        // is not in it.
        assertNull(Steps.user(uid).get("email"));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void imageOverLimitIsResized() throws Exception {
        // 1025 * 1024 = 1049600 bytes is over 1 MiB, so the copy is scaled: the long side becomes
        // 1280 and 2000 * 1280 / 3000 = 853.3 gives 853.
        assertEquals("1280x853", pickedSize(1025 * 1024));
    }

    @Test
    public void imageAtLimitIsKept() throws Exception {
        // Exactly 1024 * 1024 = 1048576 bytes is not over the limit, so the copy keeps 3000x2000.
        assertEquals("3000x2000", pickedSize(1024 * 1024));
    }

    /** Picks a 3000x2000 image of the given byte size; the size of the copy the screen shows. */
    private static String pickedSize(int bytes) throws Exception {
        String uid = Steps.signInNewNumber();
        Steps.galleryAndStorage();
        Activity reg = setupScreen();
        ProfileSetupTest.pickAndWait(reg, Steps.jpeg("big.jpg", 3000, 2000, bytes));
        BufferedImage copy = ImageIO.read(new File(FileUtils.imageDirectory(), uid + ".jpeg"));
        return copy.getWidth() + "x" + copy.getHeight();
    }
}
