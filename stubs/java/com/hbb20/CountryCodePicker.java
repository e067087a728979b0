package com.hbb20;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the CountryCodePicker library (not served here): shows the selected country calling
 * code. The layout gives the default with app:ccp_defaultPhoneCode (an integer, e.g. 95); without
 * one, no country is selected and the codes are empty.
 */
public class CountryCodePicker extends TextView {

    private static final String RES_AUTO = "http://schemas.android.com/apk/res-auto";

    private String selectedCountryCode = "";

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountryCodePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        String defaultPhoneCode = attrs == null ? null : attrs.getAttributeValue(RES_AUTO, "ccp_defaultPhoneCode");
        if (defaultPhoneCode != null && defaultPhoneCode.trim().matches("[0-9]{1,4}")) {
            selectedCountryCode = String.valueOf(Integer.parseInt(defaultPhoneCode.trim()));
        }
        // Unlike the library, there is no flag and no country dialog: a tap does nothing, and the
        // code changes only through the layout attribute.
        setText(getSelectedCountryCodeWithPlus());
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }

    public String getSelectedCountryCodeWithPlus() {
        return selectedCountryCode.isEmpty() ? "" : "+" + selectedCountryCode;
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }
}
