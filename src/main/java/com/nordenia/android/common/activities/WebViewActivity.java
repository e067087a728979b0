/*
 * Loads the page given by the "url" intent extra in a WebView, showing a progress bar while each
 * page loads. onCreate binds views and reads the extra, then setupWebView wires the back button.
 * When a URL is present it also enables JavaScript, installs the progress and page clients, and
 * starts the load.
 */
package com.nordenia.android.common.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.base.BaseActivity;

public class WebViewActivity extends BaseActivity {

    private String url;

    @BindView(R.id.a_webview_content)
    WebView webView;
    @BindView(R.id.a_webview_progress)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);

        // May be null when the extra is absent; setupWebView handles that case.
        url = getIntent().getStringExtra("url");
        setupWebView();
    }

    private void setupWebView() {
        findViewById(R.id.a_webview_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // With no URL only the back handler is set, and the WebView is left empty.
        if (url == null) {
            return;
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is copied straight onto the bar.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                // Each followed link is loaded into this same WebView rather than handed to
                // another app.
                view.loadUrl(webUrl);
                return true; //indicates WE are handling the url
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at every page start and hidden at every page finish, redirects
                // included.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }
}
