/*
 * Covers the first launch, when onboarding is not yet done and the splash shows its welcome
 * screen. Tapping Get Started records onboarding as done, shows a loader, signs in anonymously and
 * opens Home; if that sign-in fails, the button comes back. The language radio buttons store the
 * choice and relabel every text. assertLinks checks that the two clickable spans in the terms
 * sentence cover the right words and open the web view with their URLs.
 */
package com.nordenia.android.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.activities.WebViewActivity;
import com.nordenia.android.common.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run: the onboarding screen, its language choice and terms links, get started. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Signing out first stops a user left by an earlier test from changing what the splash does.
     */
    @Before
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void getStartedSignsInAnonymouslyAndOpensHome() throws Exception {
        Activity splash = AppHost.launch().get();
        splash.findViewById(R.id.a_splash_continue).performClick();

        // The flag and the loader are both set by the click itself, before the sign-in finishes;
        // settle then lets the pending sign-in complete.
        assertTrue(PreferenceStore.isOnboardingDone(splash));
        assertTrue(splash.findViewById(R.id.p_gb_loader).isShown());
        AppHost.settle();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertTrue(splash.isFinishing());
        Activity home = AppHost.next(splash);
        assertTrue(home instanceof HomeActivity);
    }

    @Test
    public void failedGetStartedShowsTheButtonAgain() throws Exception {
        // The stub's switch outlives the test, so the finally block turns anonymous sign-in back
        // on.
        FirebaseAuth.getInstance().setAnonymousSignInEnabled(false);
        try {
            Activity splash = AppHost.launch().get();
            splash.findViewById(R.id.a_splash_continue).performClick();
            AppHost.settle();
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            assertFalse(splash.isFinishing());
            assertFalse(splash.findViewById(R.id.p_gb_loader).isShown());
            assertTrue(AppHost.visibleTexts(splash).contains("Get Started"));
        } finally {
            FirebaseAuth.getInstance().setAnonymousSignInEnabled(true);
        }
    }

    @Test
    public void languageChoiceRelabelsAndTermsLinksOpenTheWebView() throws Exception {
        Activity splash = AppHost.launch().get();
        // The exact list and order of visible texts is the English layout, so any added or
        // reordered label fails here.
        assertEquals(Arrays.asList("Welcome!", "English", "Myanmar", "Get Started",
                "By signing up, you agree to our Terms of Service and Privacy Policy."), AppHost.visibleTexts(splash));
        assertTrue(((RadioButton) splash.findViewById(R.id.a_splash_lan_en)).isChecked());
        assertLinks(splash);

        splash.findViewById(R.id.a_splash_lan_my).performClick();
        // Choosing Myanmar stores the code "my", and all five texts on the same activity are
        // relabelled.
        assertEquals("my", PreferenceStore.getUserLanguage(splash));
        assertEquals(Arrays.asList("ကြိုဆိုပါတယ်!", "အင်္ဂလိပ်", "မြန်မာ", "စတင်မည်",
                "စာရင်းသွင်းခြင်းဖြင့် ကျွန်ုပ်တို့၏ ဝန်ဆောင်မှုစည်းမျဉ်းများနှင့် ကိုယ်ရေးအချက်အလက်မူဝါဒကို သဘောတူပါသည်။"),
                AppHost.visibleTexts(splash));

        splash.findViewById(R.id.a_splash_lan_en).performClick();
        assertEquals("en", PreferenceStore.getUserLanguage(splash));
        assertEquals("Welcome!", AppHost.visibleTexts(splash).get(0));
        assertLinks(splash);
    }

    private static void assertLinks(Activity splash) {
        TextView terms = splash.findViewById(R.id.a_splash_text);
        Spanned text = (Spanned) terms.getText();
        // The spans are expected in text order, so index 0 is the terms link and index 1 the
        // privacy link, matched against the two arrays below.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] words = {"Terms of Service", "Privacy Policy"};
        String[] urls = {"http://company.example/terms_and_conditions", "http://company.example/privacy"};
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Calling onClick directly starts the web view. getNextStartedActivity takes that
            // intent off the queue, so each pass of the loop sees only its own link's intent.
            links[i].onClick(terms);
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
        }
    }
}
