// Stand-in for Firebase Storage (not served here): upload progress listener, called on the main looper.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
