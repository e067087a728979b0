/*
 * A RelativeLayout that inflates a text label and a circular progress bar into itself and switches
 * between them to show a loading state. At construction it reads the text, font, color and size
 * attributes, loads a typeface from the assets fonts folder and sets the label text. In Myanmar
 * language mode the R.string.font_zawgyi font overrides any font attribute, and the text passes
 * through MDetect.getText. The context and attribute set are kept so setFontText can reapply a
 * font later.
 */
package com.nordenia.android.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nordenia.android.R;
import com.nordenia.android.common.util.PreferenceStore;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import me.myatminsoe.mdetect.MDetect;

public class GlobalButton extends RelativeLayout {

    private boolean loading = false;
    private GlobalTextView textView;
    private CircularProgressBar progressBar;

    private LayoutInflater inflater;
    private Context context;
    private AttributeSet attrs;

    public GlobalButton(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.context = context;
        initAttributes(null);
    }

    public GlobalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.attrs = attrs;
        initAttributes(attrs);
    }

    public GlobalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.attrs = attrs;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // With attachToRoot true, inflate adds the partial layout's views to this button and
        // returns the button itself, so the two lookups below search inside it.
        View view = inflater.inflate(R.layout.partial_global_button, this, true);
        textView = view.findViewById(R.id.p_gb_text);
        progressBar = view.findViewById(R.id.p_gb_loader);

        TypedArray a = getContext()
                .obtainStyledAttributes(attrs, R.styleable.GlobalButton);

        // Indexes follow the order of R.styleable.GlobalButton; text and font are null when
        // the attribute is absent.
        String text = a.getString(R.styleable.GlobalButton_nd_text);
        String font = a.getString(R.styleable.GlobalButton_nd_font);
        // When an attribute is absent, the text color defaults to white and the size to 16. The
        // size is read as a plain float and applied in sp, so 18 gives 18 sp.
        int textColorId = a.getResourceId(R.styleable.GlobalButton_nd_textColor, R.color.white);
        float textSize = a.getFloat(R.styleable.GlobalButton_nd_textSize, 16f);

        textView.setTextColor(ContextCompat.getColor(context, textColorId));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
        }
        // A font value is a file name under the assets fonts folder: a value X loads fonts/X, and
        // createFromAsset throws if that file is not there.
        if (font != null) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
            textView.setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getContext().getString(R.string.font_regular));
            textView.setTypeface(typeface);
        }

        a.recycle();
        // Only Myanmar mode passes the text through MDetect.getText; other languages show it as
        // given.
        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            textView.setText(MDetect.INSTANCE.getText(text));
        } else {
            textView.setText(text);
        }
    }

    /**
     * Swaps visibility between the label and the progress bar. GONE rather than INVISIBLE means
     * the hidden child takes no layout space.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            textView.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Sets the text as given, with no MDetect pass and no font change; setFontText is the
     * language-aware path.
     */
    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * In Myanmar mode this uses the R.string.font_zawgyi font and the MDetect text. Otherwise it
     * reads nd_font from the stored attrs through the GlobalTextView styleable and falls back to
     * R.string.font_regular. In both cases the typeface is then loaded from fonts/.
     */
    public void setFontText(String text) {
        String font;
        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            font = getContext().getString(R.string.font_zawgyi);
            textView.setText(MDetect.INSTANCE.getText(text));
        } else {
            TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.GlobalTextView);

            font = a.getString(R.styleable.GlobalTextView_nd_font);
            if (font == null) {
                font = getContext().getString(R.string.font_regular);
            }

            a.recycle();
            textView.setText(text);
        }
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
        textView.setTypeface(typeface);
    }
}
