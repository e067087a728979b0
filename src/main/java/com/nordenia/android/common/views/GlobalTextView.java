/*
 * An AppCompatTextView, used by the view holders' captions, titles and links, that sets its
 * typeface when created. It takes the nd_font attribute, or R.string.font_zawgyi in Myanmar
 * language mode, or else R.string.font_regular, all loaded from the assets fonts folder. In
 * Myanmar mode the layout text passes through MDetect.getText once. Later text must go through
 * setFontText to get the same treatment.
 */
package com.nordenia.android.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nordenia.android.R;
import com.nordenia.android.common.util.PreferenceStore;

import me.myatminsoe.mdetect.MDetect;

public class GlobalTextView extends AppCompatTextView {

    /**
     * Kept only for setFontText; null when the view is created with the one-argument constructor.
     */
    private AttributeSet attrs;

    public GlobalTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public GlobalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        initAttributes(attrs);
    }

    public GlobalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = attrs;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.GlobalTextView);

        String font = a.getString(R.styleable.GlobalTextView_nd_font);

        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
        }
        // font is null only when nd_font is absent and Myanmar mode is off.
        if (font != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
            setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.font_regular));
            setTypeface(typeface);
        }

        a.recycle();

        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            setText(MDetect.INSTANCE.getText(getText().toString()));
        }
    }

    /**
     * Picks the font and text as the constructor does, but for new text. Myanmar mode gives the
     * R.string.font_zawgyi font and the MDetect text; otherwise it uses nd_font or
     * R.string.font_regular and leaves the text unchanged.
     */
    public void setFontText(String text) {
        String font;
        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
            setText(MDetect.INSTANCE.getText(text));
        } else {
            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.GlobalTextView);

            font = a.getString(R.styleable.GlobalTextView_nd_font);
            if (font == null) {
                font = getContext().getString(R.string.font_regular);
            }

            a.recycle();
            setText(text);
        }
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
        setTypeface(typeface);
    }
}
