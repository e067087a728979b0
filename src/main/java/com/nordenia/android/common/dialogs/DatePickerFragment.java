/*
 * Dialog fragment that shows a date picker. The picker opens on today's date, no later day can be
 * chosen, and the picked date goes to an optional listener with a one-based month.
 */
package com.nordenia.android.common.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.nordenia.android.common.listeners.OnDateSelectedListener;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {
    /**
     * Set through setListener. If it is still null when a date is picked, the selection is
     * dropped.
     */
    OnDateSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog.OnDateSetListener datePickerListener
                = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                if (listener != null) {
                    // DatePicker months run 0 to 11, so adding one gives 1 to 12. Picking March
                    // reports month 3, not 2.
                    listener.onDateSelected(selectedYear, selectedMonth + 1, selectedDay);
                }
            }
        };

        // Use the current date as the default date in the picker
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        // Create the DatePickerDialog instance
        DatePickerDialog datePicker = new DatePickerDialog(getContext(), datePickerListener, yy, mm, dd);

        // Capping the picker at the current time means no day after today can be selected.
        datePicker.getDatePicker().setMaxDate(new Date().getTime());

        return datePicker;
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
