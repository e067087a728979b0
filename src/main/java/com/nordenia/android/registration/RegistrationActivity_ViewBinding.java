/*
 * Connects RegistrationActivity's toolbar title and action text fields to their views, failing
 * with an error if either id is missing or has a different view type. unbind clears both fields
 * and the target reference.
 */
package com.nordenia.android.registration;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_title, "field 'mToolbarTitle'", GlobalTextView.class);
    target.mToolbarActionText = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_action_text, "field 'mToolbarActionText'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    // Once unbind has run, target is null, so a second call does nothing and the views are
    // released only once.
    if (target != null) {
      target.mToolbarTitle = null;
      target.mToolbarActionText = null;
      target = null;
    }
  }
}
