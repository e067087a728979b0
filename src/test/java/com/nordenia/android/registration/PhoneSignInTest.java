/*
 * Walks through phone sign-in inside the registration screen. Entering a number sends a code
 * through the auth stub, which logs the SMS. The Verify step accepts that code whether it is typed
 * in (read back with Steps.lastCode) or arrives in a broadcast SMS. Success leads to profile setup
 * for a new user, or to Home for one with a complete profile. A bad number, a wrong code or a
 * denied profile read each leave the user on the same step with an error. deliverPdu builds the
 * raw SMS bytes the broadcast carries.
 */
package com.nordenia.android.registration;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in from registration, its errors, resend and the code arriving by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    @Test
    public void codeSentThenEnteredOpensProfileSetupForANewUser() throws Exception {
        RegistrationActivity registration = RegistrationHost.open();
        assertEquals("Register", RegistrationHost.title(registration));
        String digits = Steps.number();
        RegistrationHost.signUp(registration, digits);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("FirebaseAuthStub");
        // The stub logs each sent SMS under its tag, and the newest entry must address the number
        // with the country prefix.
        assertTrue(sent.get(sent.size() - 1).msg.startsWith("SMS to +95" + digits + ":"));
        assertEquals("Verify", RegistrationHost.title(registration));
        assertTrue(AppHost.visibleTexts(registration).contains(
                "We sent a verification code to " + digits + ". Enter it below to verify."));
        assertTrue(AppHost.visibleTexts(registration).contains("Resend code in 57 seconds"));

        // Going back to Register and tapping sign-up again must return to Verify with the number
        // still in the field.
        registration.findViewById(R.id.p_toolbar_center_back).performClick();
        AppHost.settle();
        assertEquals("Register", RegistrationHost.title(registration));
        registration.findViewById(R.id.f_ep_signup_btn).performClick();
        AppHost.settle();

        ((EditText) registration.findViewById(R.id.f_votp_otp)).setText(Steps.lastCode());
        AppHost.settle();
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("Profile Setup (1/2)", RegistrationHost.title(registration));
        // Back from profile setup closes registration rather than returning to Verify.
        registration.onBackPressed();
        assertTrue(registration.isFinishing());
    }

    @Test
    public void emptyMalformedNumberAndWrongCodeAreRefused() throws Exception {
        RegistrationActivity registration = RegistrationHost.open();
        EditText phone = registration.findViewById(R.id.f_ep_phone);
        View icon = registration.findViewById(R.id.f_ep_phone_error_icon);
        registration.findViewById(R.id.f_ep_signup_btn).performClick();
        assertTrue(icon.isShown());
        assertTrue(AppHost.visibleTexts(registration).contains("Please enter your mobile number"));
        assertEquals(registration.getResources().getColor(R.color.red_error), phone.getBackgroundTintList().getDefaultColor());
        phone.clearFocus();
        phone.requestFocus();
        assertFalse(icon.isShown());
        assertFalse(AppHost.visibleTexts(registration).contains("Please enter your mobile number"));

        // Two digits pass the empty check but fail the format check, so the screen stays on
        // Register.
        RegistrationHost.signUp(registration, "12");
        assertTrue(AppHost.visibleTexts(registration).contains("Please enter a valid mobile number"));
        assertEquals("Register", RegistrationHost.title(registration));

        RegistrationHost.signUp(registration, Steps.number());
        // Picks whichever of two fixed codes differs from the sent one, so the entry is always
        // wrong.
        String wrong = "000000".equals(Steps.lastCode()) ? "111111" : "000000";
        ((EditText) registration.findViewById(R.id.f_votp_otp)).setText(wrong);
        AppHost.settle();
        assertEquals("Invalid code entered", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void resentCodeSignsInAndACompleteProfileGoesHome() throws Exception {
        String digits = Steps.number();
        // Signing in and completing a profile first makes this number an existing user with a
        // complete profile.
        AppHost.completeProfile(Steps.signIn(digits), "Ko Ko");

        RegistrationActivity registration = RegistrationHost.open();
        RegistrationHost.signUp(registration, digits);
        // Advancing the main looper by 60 seconds runs the countdown to its end, so the resend
        // link becomes active.
        shadowOf(getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertTrue(AppHost.visibleTexts(registration).contains("Resend code"));
        registration.findViewById(R.id.f_votp_resend).performClick();
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(registration).contains("Resend code in 58 seconds"));

        ((EditText) registration.findViewById(R.id.f_votp_otp)).setText(Steps.lastCode());
        AppHost.settle();
        assertTrue(registration.isFinishing());
        assertTrue(AppHost.next(registration) instanceof HomeActivity);
        assertEquals("Ko Ko", PreferenceStore.getUserName(registration));
        // With a complete profile, verification goes straight to Home and copies the profile name
        // and image URL into preferences.
        assertEquals("https://img.example/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + ".jpg",
                PreferenceStore.getUserImage(registration));
    }

    @Test
    public void deniedProfileReadAfterTheCodeShowsTheError() throws Exception {
        String digits = Steps.number();
        String uid = Steps.signIn(digits);
        FirebaseHelper.getDatabase().denyAccess("users/" + uid);
        try {
            RegistrationActivity registration = RegistrationHost.open();
            RegistrationHost.signUp(registration, digits);
            ((EditText) registration.findViewById(R.id.f_votp_otp)).setText(Steps.lastCode());
            AppHost.settle();
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            // No dialog is left showing after the failed read, and the user stays on Verify to try
            // again.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Verify", RegistrationHost.title(registration));
        } finally {
            FirebaseHelper.getDatabase().allowAccess("users/" + uid);
        }
    }

    @Test
    public void codeArrivingBySmsFillsTheFieldAndSignsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        RegistrationActivity registration = RegistrationHost.open();
        RegistrationHost.signUp(registration, Steps.number());
        String code = Steps.lastCode();
        EditText field = registration.findViewById(R.id.f_votp_otp);

        // Shaped like a system SMS_RECEIVED broadcast: a "pdus" array of raw PDUs plus a "format"
        // extra naming the 3GPP encoding, the two extras the platform's SMS parsing reads.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu("12345", "Your code is " + code + ". Do not share it.")});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        AppHost.settle();
        assertEquals(code, field.getText().toString());
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("Profile Setup (1/2)", RegistrationHost.title(registration));
    }

    /**
     * A GSM SMS-DELIVER PDU as the radio hands it on: no SMSC, the sender's digits in swapped
     * nibbles, a timestamp, and the text in the 7-bit default alphabet, packed.
     */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes, so "12345" gives 5 even though it packs
        // into three bytes.
        out.write(from.length());
        out.write(0x81);
        // Digits go in pairs with the second digit in the high nibble, and an odd count pads the
        // last high nibble with F; "12345" becomes 0x21, 0x43, 0xF5.
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        out.write(0x00);
        out.write(0x00);
        out.write(new byte[]{0x42, 0x10, 0x51, 0x01, 0x03, 0x00, 0x00}, 0, 7);
        // The user-data length is the number of 7-bit characters, not bytes, and it fits in one
        // byte only for texts under 256 characters.
        out.write(text.length());
        int bits = 0, pending = 0;
        // Each character adds 7 bits above the bits already pending, and every complete byte is
        // written low bits first. For "Yo", 'Y' (0x59) waits alone; adding 'o' (0x6F) shifted left
        // by 7 gives 0x37D9, so 0xD9 is written and 0x37 stays pending with 6 bits.
        for (char c : text.toCharArray()) {
            pending |= (c & 0x7f) << bits;
            bits += 7;
            for (; bits >= 8; bits -= 8, pending >>>= 8) {
                out.write(pending & 0xff);
            }
        }
        // Any leftover bits, fewer than 8, fill one final byte whose unused high bits are zero.
        if (bits > 0) {
            out.write(pending);
        }
        return out.toByteArray();
    }
}
