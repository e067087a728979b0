// Stand-in for Firebase Storage (not served here): uploads a file by reading its bytes through the
// application's ContentResolver (file:// and content://) on a background thread and writing them
// into the local bucket folder in several steps, each reported to the progress listeners; a file
// that can't be read fails the task with that exception.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private static final int STEPS = 4;

    UploadTask(final Context context, final Uri uri, final File target) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> upload(context, uri, target));
    }

    private void upload(Context context, Uri uri, File target) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            byte[] data;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new FileNotFoundException("Cannot open " + uri);
                }
                data = in.readAllBytes();
            }
            target.getParentFile().mkdirs();
            // Progress comes in at most four even chunks here (10 bytes: 3, 3, 3, 1), not as bytes
            // reach a server as in Firebase; an empty file reports no progress and succeeds with 0
            // of 0.
            int step = Math.max(1, (data.length + STEPS - 1) / STEPS);
            TaskSnapshot snapshot = new TaskSnapshot(0, data.length);
            try (OutputStream out = new FileOutputStream(target)) {
                for (int done = 0; done < data.length; ) {
                    int length = Math.min(step, data.length - done);
                    out.write(data, done, length);
                    done += length;
                    final TaskSnapshot current = snapshot = new TaskSnapshot(done, data.length);
                    main.post(() -> progress(current));
                }
            }
            final TaskSnapshot result = snapshot;
            main.post(() -> source.setResult(result));
        } catch (final Exception e) {
            main.post(() -> source.setException(e));
        }
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
