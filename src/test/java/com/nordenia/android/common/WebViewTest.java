/*
 * Checks the terms link on the first-run splash. The span click starts the web screen, which loads
 * the terms page and reports load progress on its progress bar. Its toolbar closes it. A "web"
 * deep link that carries no page address loads nothing.
 */
package com.nordenia.android.common;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.home.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web view opened by the first run's terms links.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @After
    public void closeScreens() {
        // Closes only the screens that Screens tracked; the splash from AppHost.launch is not
        // among them.
        Screens.closeAll();
    }

    @Test
    public void termsLinkLoadsItsPageAndTheToolbarGoesBack() throws Exception {
        // With no signed-in user, the launch stops at the first-run splash, whose text holds the
        // terms links.
        FirebaseAuth.getInstance().signOut();
        Activity splash = AppHost.launch().get();
        TextView terms = splash.findViewById(R.id.a_splash_text);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Builds the screen that the span's click started, so that its views and the shadowed
        // WebView can be inspected.
        Activity web = Screens.open(splash).get();

        WebView page = web.findViewById(R.id.a_webview_content);
        ShadowWebView engine = shadowOf(page);
        assertEquals("http://company.example/terms_and_conditions", engine.getLastLoadedUrl());
        ProgressBar progress = web.findViewById(R.id.a_webview_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Driving the chrome client by hand stands in for a real page load; 40 must reach the bar
        // unchanged.
        engine.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        // The finish callback is what hides the bar, so it is passed the URL the page actually
        // loaded.
        engine.getWebViewClient().onPageFinished(page, engine.getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());

        web.findViewById(R.id.a_webview_toolbar).performClick();
        assertTrue(web.isFinishing());

        // The route name alone gives no page address, so the new web screen must not load a URL.
        DeepLinkRouter.open("web", splash);
        WebView none = Screens.open(splash).get().findViewById(R.id.a_webview_content);
        assertNull(shadowOf(none).getLastLoadedUrl());
    }
}
