/*
 * Connects a ProfileSetupFragment to the views of its inflated layout. The constructor looks up
 * eleven views by resource id in source and stores each one in a field of the target. unbind()
 * sets those same eleven fields back to null. Each lookup goes through
 * Utils.findRequiredViewAsType, which is given the field name as a description for the error
 * raised when the view is absent or has another type. A binding can be unbound only once, because
 * the second call finds target already null and throws.
 */
package com.nordenia.android.registration.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

public class ProfileSetupFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can reach the same fields later. It is set to null on unbind, and that null
   * is how a repeated unbind is detected.
   */
  private ProfileSetupFragment target;

  public ProfileSetupFragment_ViewBinding(ProfileSetupFragment target, View source) {
    this.target = target;

    // Every lookup is required, so the layout must contain each of these ids with a view of the
    // listed class. If one is missing or has another type, the constructor fails and no later
    // fields are assigned.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_name, "field 'mNameEt'", GlobalEditText.class);
    target.mNameErrorIcon = Utils.findRequiredViewAsType(source, R.id.f_prof_set_name_error_icon, "field 'mNameErrorIcon'", AppCompatImageView.class);
    target.mNameErrorText = Utils.findRequiredViewAsType(source, R.id.f_prof_set_name_error_text, "field 'mNameErrorText'", GlobalTextView.class);
    target.mDobEt = Utils.findRequiredViewAsType(source, R.id.f_prof_set_dob, "field 'mDobEt'", GlobalEditText.class);
    target.mDobErrorIcon = Utils.findRequiredViewAsType(source, R.id.f_prof_set_dob_error_icon, "field 'mDobErrorIcon'", AppCompatImageView.class);
    target.mDobErrorText = Utils.findRequiredViewAsType(source, R.id.f_prof_set_dob_error_text, "field 'mDobErrorText'", GlobalTextView.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.f_prof_set_image, "field 'mProfileImage'", SimpleDraweeView.class);
    target.mBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.f_prof_set_bottomsheet, "field 'mBottomSheetLayout'", BottomSheetLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.f_prof_set_root, "field 'rootView'", LinearLayout.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.f_prof_set_next, "field 'mNextBtn'", GlobalTextView.class);
    target.mGenderGroup = Utils.findRequiredViewAsType(source, R.id.f_prof_set_gender, "field 'mGenderGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ProfileSetupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment before the view fields are cleared. Any
    // later unbind() then hits the check above.
    this.target = null;

    target.mNameEt = null;
    target.mNameErrorIcon = null;
    target.mNameErrorText = null;
    target.mDobEt = null;
    target.mDobErrorIcon = null;
    target.mDobErrorText = null;
    target.mProfileImage = null;
    target.mBottomSheetLayout = null;
    target.rootView = null;
    target.mNextBtn = null;
    target.mGenderGroup = null;
  }
}
