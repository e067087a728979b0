/*
 * Callback that CopyUriTask and ResizeImageTask call with their resulting Uri.
 */
package com.nordenia.android.common.listeners;

import android.net.Uri;

public interface OnUriReadyListener {
    void onUriReady(Uri uri);
}
