/*
 * Callback for a chosen date; DatePickerFragment passes months numbered 1 to 12.
 */
package com.nordenia.android.common.listeners;

public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);
}
