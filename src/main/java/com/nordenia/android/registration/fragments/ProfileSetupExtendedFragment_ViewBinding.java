/*
 * Connects ProfileSetupExtendedFragment's ten annotated fields to the views in its inflated layout
 * and later clears them. The constructor looks up each id in source and assigns the view with its
 * expected type, failing at binding time if a view is missing or of another class. unbind nulls
 * the same fields once and rejects a second call.
 */
package com.nordenia.android.registration.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

public class ProfileSetupExtendedFragment_ViewBinding implements Unbinder {
  private ProfileSetupExtendedFragment target;

  public ProfileSetupExtendedFragment_ViewBinding(ProfileSetupExtendedFragment target,
      View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent or the view has
    // the wrong class.
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_email, "field 'mEmailEt'", GlobalEditText.class);
    target.mEmailErrorIcon = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_email_error_icon, "field 'mEmailErrorIcon'", AppCompatImageView.class);
    target.mEmailErrorText = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_email_error_text, "field 'mEmailErrorText'", GlobalTextView.class);
    target.mCityEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_city, "field 'mCityEt'", GlobalEditText.class);
    target.mNrcNumEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_nrc, "field 'mNrcNumEt'", GlobalEditText.class);
    target.mTownshipEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_township, "field 'mTownshipEt'", GlobalEditText.class);
    target.mStateEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_state_div, "field 'mStateEt'", GlobalEditText.class);
    target.mDescEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_desc, "field 'mDescEt'", GlobalEditText.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_next, "field 'mNextBtn'", GlobalTextView.class);
    target.mUserImg = Utils.findRequiredViewAsType(source, R.id.f_prof_set_ext_image, "field 'mUserImg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    ProfileSetupExtendedFragment target = this.target;
    // target doubles as the bound flag: it is null only after unbind, so a repeated unbind throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view hierarchy, so any use of them
    // after this point throws a NullPointerException.
    target.mEmailEt = null;
    target.mEmailErrorIcon = null;
    target.mEmailErrorText = null;
    target.mCityEt = null;
    target.mNrcNumEt = null;
    target.mTownshipEt = null;
    target.mStateEt = null;
    target.mDescEt = null;
    target.mNextBtn = null;
    target.mUserImg = null;
  }
}
