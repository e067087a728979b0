/*
 * Finds each splash view in the given source view and assigns it to the matching field on the
 * target activity, and unbind drops this object's reference to that activity.
 */
package com.nordenia.android;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.common.views.GlobalButton;
import com.nordenia.android.common.views.GlobalRadioButton;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Each lookup throws an exception naming the quoted field if the id is absent or the view has
     * a different type. A layout change therefore fails at bind time instead of leaving a null
     * field.
     */
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_splash_loader, "field 'mLoader'", CircularProgressBar.class);
        target.mLangRadioGroup = Utils.findRequiredViewAsType(source, R.id.a_splash_set_language, "field 'mLangRadioGroup'", RadioGroup.class);
        target.mRadioEn = Utils.findRequiredViewAsType(source, R.id.a_splash_lan_en, "field 'mRadioEn'", GlobalRadioButton.class);
        target.mRadioMy = Utils.findRequiredViewAsType(source, R.id.a_splash_lan_my, "field 'mRadioMy'", GlobalRadioButton.class);
        target.mWelcomeText = Utils.findRequiredViewAsType(source, R.id.a_splash_welcome, "field 'mWelcomeText'", GlobalTextView.class);
        target.mDescText = Utils.findRequiredViewAsType(source, R.id.a_splash_text, "field 'mDescText'", GlobalTextView.class);
        target.mContinueBtn = Utils.findRequiredViewAsType(source, R.id.a_splash_continue, "field 'mContinueBtn'", GlobalButton.class);
    }

    @Override
    public void unbind() {
        // Only this reference is cleared. The view fields already assigned on the activity keep
        // their values.
        target = null;
    }
}
