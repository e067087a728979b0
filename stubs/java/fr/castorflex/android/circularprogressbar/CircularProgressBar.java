package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the CircularProgressBar library (not served here): the platform's indeterminate
 * circular progress view.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The library's cpb_ color and speed attributes are ignored here.
        setIndeterminate(true);
    }
}
