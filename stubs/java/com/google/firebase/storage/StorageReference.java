// Stand-in for Firebase Storage (not served here): a path in the local bucket folder
// (files/firebase-storage/ of the application). The download URL of a stored object is the
// file:// Uri of its copy there.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(joined.toString());
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(FirebaseStorage.application(), uri, file());
    }

    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        final File file = file();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (file.isFile()) {
                source.setResult(Uri.fromFile(file));
            } else {
                // A missing object fails here with a plain FirebaseException; Firebase Storage
                // fails with a StorageException whose code is object-not-found.
                source.setException(new FirebaseException("Object does not exist at location: " + path));
            }
        });
        return source.getTask();
    }

    private File file() {
        return new File(new File(FirebaseStorage.application().getFilesDir(), "firebase-storage"), path);
    }
}
