/*
 * Binds WebViewActivity's WebView and progress bar fields by id and clears them on unbind.
 */
package com.nordenia.android.common.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity activity;

  /**
   * Both lookups throw if the id is missing or has the wrong view type.
   */
  public WebViewActivity_ViewBinding(WebViewActivity activity, View view) {
    this.activity = activity;

    activity.webView = Utils.findRequiredViewAsType(view, R.id.a_webview_content, "field 'webView'", WebView.class);
    activity.progressBar = Utils.findRequiredViewAsType(view, R.id.a_webview_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.activity;
    // Works once: the first call drops the activity reference, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.webView = null;
    target.progressBar = null;
  }
}
