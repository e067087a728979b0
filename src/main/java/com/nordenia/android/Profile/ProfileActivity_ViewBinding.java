/*
 * Connects ProfileActivity's annotated view fields to the views in a given layout root and clears
 * them again. The constructor looks up each id in the source view and assigns it, cast to the
 * field's declared type. unbind drops the held activity first and then nulls every field.
 */
package com.nordenia.android.Profile;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, and unbind uses that to
   * detect a second call.
   */
  private ProfileActivity target;

  /**
   * A view missing from the source layout, or of the wrong type, makes findRequiredViewAsType
   * throw. The quoted field name is used in that error message.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    target.mBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.a_prof_bottomsheet, "field 'mBottomSheetLayout'", BottomSheetLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.a_prof_root, "field 'rootView'", ScrollView.class);
    target.mProfileImage = Utils.findRequiredViewAsType(source, R.id.a_prof_image, "field 'mProfileImage'", SimpleDraweeView.class);
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.a_prof_name, "field 'mNameEt'", GlobalEditText.class);
    target.mNameErrorIcon = Utils.findRequiredViewAsType(source, R.id.a_prof_name_error_icon, "field 'mNameErrorIcon'", AppCompatImageView.class);
    target.mNameErrorText = Utils.findRequiredViewAsType(source, R.id.a_prof_name_error_text, "field 'mNameErrorText'", GlobalTextView.class);
    target.mDobEt = Utils.findRequiredViewAsType(source, R.id.a_prof_dob, "field 'mDobEt'", GlobalEditText.class);
    target.mDobErrorIcon = Utils.findRequiredViewAsType(source, R.id.a_prof_dob_error_icon, "field 'mDobErrorIcon'", AppCompatImageView.class);
    target.mDobErrorText = Utils.findRequiredViewAsType(source, R.id.a_prof_dob_error_text, "field 'mDobErrorText'", GlobalTextView.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.a_prof_email, "field 'mEmailEt'", GlobalEditText.class);
    target.mEmailErrorIcon = Utils.findRequiredViewAsType(source, R.id.a_prof_email_error_icon, "field 'mEmailErrorIcon'", AppCompatImageView.class);
    target.mEmailErrorText = Utils.findRequiredViewAsType(source, R.id.a_prof_email_error_text, "field 'mEmailErrorText'", GlobalTextView.class);
    target.mCityEt = Utils.findRequiredViewAsType(source, R.id.a_prof_city, "field 'mCityEt'", GlobalEditText.class);
    target.mNrcNumEt = Utils.findRequiredViewAsType(source, R.id.a_prof_nrc_num, "field 'mNrcNumEt'", GlobalEditText.class);
    target.mTownshipEt = Utils.findRequiredViewAsType(source, R.id.a_prof_township, "field 'mTownshipEt'", GlobalEditText.class);
    target.mStateEt = Utils.findRequiredViewAsType(source, R.id.a_prof_state, "field 'mStateEt'", GlobalEditText.class);
    target.mDescEt = Utils.findRequiredViewAsType(source, R.id.a_prof_desc, "field 'mDescEt'", GlobalEditText.class);
    target.mEditIcon = Utils.findRequiredViewAsType(source, R.id.a_prof_toolbar_edit, "field 'mEditIcon'", AppCompatImageView.class);
    target.mSaveBtn = Utils.findRequiredViewAsType(source, R.id.a_prof_toolbar_save, "field 'mSaveBtn'", GlobalTextView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_prof_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mGenderGroup = Utils.findRequiredViewAsType(source, R.id.a_prof_gender, "field 'mGenderGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views. Any use of a bound field
    // after this point fails with a NullPointerException.
    target.mBottomSheetLayout = null;
    target.rootView = null;
    target.mProfileImage = null;
    target.mNameEt = null;
    target.mNameErrorIcon = null;
    target.mNameErrorText = null;
    target.mDobEt = null;
    target.mDobErrorIcon = null;
    target.mDobErrorText = null;
    target.mEmailEt = null;
    target.mEmailErrorIcon = null;
    target.mEmailErrorText = null;
    target.mCityEt = null;
    target.mNrcNumEt = null;
    target.mTownshipEt = null;
    target.mStateEt = null;
    target.mDescEt = null;
    target.mEditIcon = null;
    target.mSaveBtn = null;
    target.mLoader = null;
    target.mGenderGroup = null;
  }
}
