/*
 * Background task that shrinks an image Uri so its longer side is at most 1280 px. It re-encodes
 * the image as JPEG at quality 70 over the same Uri, then reports that Uri on the main thread, or
 * shows an error toast if any step fails. Images already within the limit are still re-encoded, so
 * they are rewritten as JPEG too.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.nordenia.android.common.listeners.OnUriReadyListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ResizeImageTask extends AsyncTask<Uri, Void, Uri> {
    private Context context;
    private OnUriReadyListener listener;

    public ResizeImageTask(Context context, OnUriReadyListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Uri doInBackground(Uri... params) {
        try {
            Bitmap bitmap;
            Bitmap resized;

            InputStream is = null;
            OutputStream os = null;
            FileOutputStream fos = null;

            // Only content and file schemes are decoded. Any other scheme leaves bitmap null,
            // which throws at getWidth and ends in a null result.
            String uriScheme = params[0].getScheme();

            if (uriScheme.equals("content")) {
                is = context.getContentResolver().openInputStream(params[0]);
                // decodeStream returns null for data it cannot decode, which also ends in a null
                // result.
                bitmap = BitmapFactory.decodeStream(is);
            } else if (uriScheme.equals("file")) {
                String path = new File(params[0].getPath()).getAbsolutePath();
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                bitmap = null;
            }

            // The input is closed before the same Uri is opened for writing, because the image is
            // replaced in place.
            if (is != null) {
                is.close();
            }

            int quality = 70;
            int resizeTarget = 1280;
            // Width divided by height as a float: 1500x3000 gives 0.5 (portrait), and 3000x2000
            // gives 1.5 (landscape).
            float aspectRatio = (float)bitmap.getWidth() / (float)bitmap.getHeight();
            // Portrait and square images are limited by height, landscape ones by width.
            if (aspectRatio <= 1) {
                if (bitmap.getHeight() > resizeTarget) {
                    // For 1500x3000 the ratio is 0.5, so the width is round(1280 * 0.5) = 640 and
                    // the output is 640x1280.
                    int width = Math.round(resizeTarget * aspectRatio);
                    resized = Bitmap.createScaledBitmap(bitmap, width, resizeTarget, true);
                } else {
                    // Null means no scaling is needed, and the original bitmap is written below.
                    resized = null;
                }
            } else {
                if (bitmap.getWidth() > resizeTarget) {
                    // For 3000x2000 the ratio is 1.5, so the height is round(1280 / 1.5) =
                    // round(853.33) = 853 and the output is 1280x853.
                    int height = Math.round(resizeTarget / aspectRatio);
                    resized = Bitmap.createScaledBitmap(bitmap, resizeTarget, height, true);
                } else {
                    resized = null;
                }
            }

            // Writes back to the source Uri. Opening a file path truncates the original before
            // compress writes the new data.
            if (uriScheme.equals("content")) {
                os = context.getContentResolver().openOutputStream(params[0]);
            } else if (uriScheme.equals("file")) {
                fos = new FileOutputStream(new File(params[0].getPath()));
                os = fos;
            }
            if (resized != null) {
                resized.compress(Bitmap.CompressFormat.JPEG, quality, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }

            // For file Uris, fos and os are the same stream, so it is closed twice; a second close
            // on a FileOutputStream has no effect.
            if (fos != null) {
                fos.close();
            }
            if (os != null) {
                os.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Returns the input Uri, since the rewritten image now sits at that location.
        return params[0];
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
