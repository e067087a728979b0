/*
 * An AppCompatRadioButton that picks its typeface at construction from nd_font. Myanmar language
 * mode replaces that font with R.string.font_zawgyi, and R.string.font_regular is used when
 * neither gives a font. In Myanmar mode it also rewrites its current text through MDetect.getText
 * once. setFontText repeats the font and text choice for new text, using the attribute set kept
 * from construction.
 */
package com.nordenia.android.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

import com.nordenia.android.R;
import com.nordenia.android.common.util.PreferenceStore;

import me.myatminsoe.mdetect.MDetect;

public class GlobalRadioButton extends AppCompatRadioButton {

    private Context context;
    /**
     * Null for the one-argument constructor; setFontText reads styled attributes from it later.
     */
    private AttributeSet attrs;

    public GlobalRadioButton(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public GlobalRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        initAttributes(attrs);
    }

    public GlobalRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.GlobalRadioButton);

        String font = a.getString(R.styleable.GlobalRadioButton_nd_font);

        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
        }
        if (font != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
            setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.font_regular));
            setTypeface(typeface);
        }

        a.recycle();

        // Runs after super has applied the layout's text, so getText returns that text here. Text
        // set later through setText does not pass through MDetect.
        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            setText(MDetect.INSTANCE.getText(getText().toString()));
        }
    }

    public void setFontText(String text) {
        String font;
        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
            setText(MDetect.INSTANCE.getText(text));
        } else {
            // Outside Myanmar mode the font is reread from the stored attrs on each call, with
            // R.string.font_regular as the fallback.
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
