/*
 * Callback that receives one selected string value from its caller.
 */
package com.nordenia.android.common.listeners;

public interface OnStringSelectedListener {
    void onSelected(String selected);
}
