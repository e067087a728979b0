/*
 * Binds each @BindView field of EnterPhoneFragment to its view in the inflated layout, and clears
 * those fields again on unbind. ButterKnife.bind in onCreateView creates this binding.
 */
package com.nordenia.android.registration.fragments;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.hbb20.CountryCodePicker;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalButton;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class EnterPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private EnterPhoneFragment target;

  public EnterPhoneFragment_ViewBinding(EnterPhoneFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is missing or the
    // view has another type, so a layout change shows up at bind time.
    target.mSignUpBtn = Utils.findRequiredViewAsType(source, R.id.f_ep_signup_btn, "field 'mSignUpBtn'", GlobalButton.class);
    target.mPhoneInput = Utils.findRequiredViewAsType(source, R.id.f_ep_phone, "field 'mPhoneInput'", GlobalEditText.class);
    target.mPhoneErrorIcon = Utils.findRequiredViewAsType(source, R.id.f_ep_phone_error_icon, "field 'mPhoneErrorIcon'", AppCompatImageView.class);
    target.mPhoneErrorText = Utils.findRequiredViewAsType(source, R.id.f_ep_phone_error_text, "field 'mPhoneErrorText'", GlobalTextView.class);
    target.mSkipBtn = Utils.findRequiredViewAsType(source, R.id.f_ep_skip, "field 'mSkipBtn'", GlobalTextView.class);
    target.mCountryCodePicker = Utils.findRequiredViewAsType(source, R.id.f_ep_ccp, "field 'mCountryCodePicker'", CountryCodePicker.class);
    target.mBannerImg = Utils.findRequiredViewAsType(source, R.id.f_ep_banner, "field 'mBannerImg'", ImageView.class);
    target.mSkipLoader = Utils.findRequiredViewAsType(source, R.id.f_ep_skip_loader, "field 'mSkipLoader'", CircularProgressBar.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.f_ep_text, "field 'mDescText'", GlobalTextView.class);
    target.mGoogleSignInBtn = Utils.findRequiredViewAsType(source, R.id.f_ep_google_btn, "field 'mGoogleSignInBtn'", SignInButton.class);
    target.mFacebookSignInBtn = Utils.findRequiredViewAsType(source, R.id.f_ep_fb_btn, "field 'mFacebookSignInBtn'", LoginButton.class);
    target.mFacebookCustomBtn = Utils.findRequiredViewAsType(source, R.id.f_ep_fb_custom_btn, "field 'mFacebookCustomBtn'", LinearLayout.class);
    // Bound last; the permission snackbar in requestStoragePermission is anchored to this view.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.f_ep_root, "field 'mRootView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    EnterPhoneFragment target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    // Each bound field is set back to null, so the fragment stops referencing the old views.
    target.mSignUpBtn = null;
    target.mPhoneInput = null;
    target.mPhoneErrorIcon = null;
    target.mPhoneErrorText = null;
    target.mSkipBtn = null;
    target.mCountryCodePicker = null;
    target.mBannerImg = null;
    target.mSkipLoader = null;
    target.mDescText = null;
    target.mGoogleSignInBtn = null;
    target.mFacebookSignInBtn = null;
    target.mFacebookCustomBtn = null;
    target.mRootView = null;
  }
}
