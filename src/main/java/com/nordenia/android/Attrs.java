package com.nordenia.android;

/**
 * Attribute sets of the app's custom views, declared in res/values/attrs.xml. The views read them
 * by index: 0 is the font file name (nd_font) in every set; GlobalButton then has 1 text, 2 text
 * colour resource, 3 text size; GlobalEditText has 1 the nd_focused flag.
 */
public final class Attrs {

    private Attrs() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        public static final int[] GlobalButton = R.styleable.GlobalButton;
        public static final int[] GlobalTextView = R.styleable.GlobalTextView;
        public static final int[] GlobalEditText = R.styleable.GlobalEditText;
        public static final int[] GlobalRadioButton = R.styleable.GlobalRadioButton;
    }
}
