/*
 * Background task that copies the bytes of a content or file Uri into a second file, then reports
 * the result on the main thread. It reads the source through readBytes and reports through
 * deliverResult.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.nordenia.android.common.listeners.OnUriReadyListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies params[0] to the file path of params[1], then hands params[1] to the listener. A failed
 * copy gives null, so the listener is not called and the error toast shows instead.
 */
public class CopyUriTask extends AsyncTask<Uri, Void, Uri> {
    /**
     * Used both to open content streams in the background and to show the error toast on the main
     * thread.
     */
    private Context context;
    private OnUriReadyListener listener;

    public CopyUriTask(Context context, OnUriReadyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(Uri... params) {
        InputStream is = null;
        OutputStream os = null;

        try {
            // A Uri with a null scheme throws here and ends in a null result. A scheme other than
            // content or file leaves the stream null, which then throws inside readBytes.
            String uriScheme = params[0].getScheme();

            if (uriScheme.equals("content")) {
                is = context.getContentResolver().openInputStream(params[0]);
            } else if (uriScheme.equals("file")) {
                is = new FileInputStream(new File(params[0].getPath()));
            }

            os = new FileOutputStream(params[1].getPath());
            // The whole source is read into memory and then written in one call, so peak memory
            // grows with the file size.
            os.write(FileUtils.readBytes(is));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are swallowed, so they cannot turn a finished copy into a
            // failure.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        return params[1];
    }

    @Override
    protected void onPostExecute(Uri result) {
        deliverResult(result);
    }

    /**
     * Protected and separate from onPostExecute, so a subclass can change how results are
     * reported. On success it needs a non-null listener.
     */
    protected void deliverResult(Uri result) {
        if (result != null) {
            listener.onUriReady(result);
        } else {
            AppUtils.showErrorToast(context);
        }
    }
}
