/*
 * An AppCompatEditText that sets its typeface from the nd_font attribute at construction. It uses
 * R.string.font_zawgyi in Myanmar language mode and R.string.font_regular when no font is given.
 * Unless nd_focused is true, it also tints its background with the et_border color.
 */
package com.nordenia.android.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.nordenia.android.R;
import com.nordenia.android.common.util.PreferenceStore;

public class GlobalEditText extends AppCompatEditText {

    private Context context;

    public GlobalEditText(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public GlobalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public GlobalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.GlobalEditText);

        String font = a.getString(R.styleable.GlobalEditText_nd_font);
        // nd_focused defaults to false, so the border tint below is applied unless the layout opts
        // out.
        boolean focused = a.getBoolean(R.styleable.GlobalEditText_nd_focused, false);

        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
        }
        // Both branches load from the assets fonts folder, appending the font value to fonts/ as a
        // file name.
        if (font != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
            setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.font_regular));
            setTypeface(typeface);
        }

        a.recycle();
        if (!focused) {
            // ViewCompat applies the tint list on older platform versions as well, and the single
            // color is used for every state.
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.et_border)));
        }
    }
}
