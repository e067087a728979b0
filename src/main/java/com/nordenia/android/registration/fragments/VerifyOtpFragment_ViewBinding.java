/*
 * Connects VerifyOtpFragment's four @BindView fields to views found by id in source, and sets the
 * same fields to null in unbind(). The constructor fails if any id is absent or has a view of
 * another class. unbind() throws on a second call, because the first call clears target before it
 * clears the fields.
 */
package com.nordenia.android.registration.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

public class VerifyOtpFragment_ViewBinding implements Unbinder {
  private VerifyOtpFragment target;

  public VerifyOtpFragment_ViewBinding(VerifyOtpFragment target, View source) {
    this.target = target;

    // The ids and field names repeat the @BindView declarations in VerifyOtpFragment, so a renamed
    // field or id has to match on both sides.
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.f_votp_text, "field 'mPhoneView'", GlobalTextView.class);
    target.mOtp = Utils.findRequiredViewAsType(source, R.id.f_votp_otp, "field 'mOtp'", GlobalEditText.class);
    target.mResendTimerText = Utils.findRequiredViewAsType(source, R.id.f_votp_resend_timer, "field 'mResendTimerText'", GlobalTextView.class);
    target.mResendText = Utils.findRequiredViewAsType(source, R.id.f_votp_resend, "field 'mResendText'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    VerifyOtpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhoneView = null;
    target.mOtp = null;
    target.mResendTimerText = null;
    target.mResendText = null;
  }
}
