/*
 * Callback that receives one selected integer value from its caller.
 */
package com.nordenia.android.common.listeners;

public interface OnIntSelectedListener {
    void onSelected(int selected);
}
