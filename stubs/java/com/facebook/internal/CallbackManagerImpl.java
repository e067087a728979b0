package com.facebook.internal;

import android.content.Intent;
import android.util.SparseArray;

import com.facebook.CallbackManager;

/**
 * Stand-in for the Facebook SDK's CallbackManager implementation (not served here): a callback per
 * request code.
 */
public final class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the Facebook SDK, which falls back to statically registered callbacks, an
        // unregistered request code here just returns false.
        Callback callback = callbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
