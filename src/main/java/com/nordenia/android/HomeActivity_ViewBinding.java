/*
 * Connects HomeActivity's view fields to views in a layout and later disconnects them. The
 * constructor looks up each id in the source view and assigns the view, type-checked, to the
 * matching field. unbind sets every one of those fields, and its own target reference, to null.
 * Calls must follow the order bind then unbind: calling unbind a second time throws.
 */
package com.nordenia.android;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.common.views.GlobalRadioButton;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it to detect a second call.
   */
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent from
    // source or the view is of another type. A layout change that drops or retypes one of these
    // views therefore fails at bind time instead of later with a null.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.a_home_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbarNavIcon = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_back, "field 'mToolbarNavIcon'", AppCompatImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_home_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_title, "field 'mToolbarTitle'", GlobalTextView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_home_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mNavHomeText = Utils.findRequiredViewAsType(source, R.id.p_nav_home_text, "field 'mNavHomeText'", GlobalTextView.class);
    target.mNavProfileText = Utils.findRequiredViewAsType(source, R.id.p_nav_profile_text, "field 'mNavProfileText'", GlobalTextView.class);
    target.mNavBackstageText = Utils.findRequiredViewAsType(source, R.id.p_nav_backstage_text, "field 'mNavBackstageText'", GlobalTextView.class);
    target.mNavContestantsText = Utils.findRequiredViewAsType(source, R.id.p_nav_contestants_text, "field 'mNavContestantsText'", GlobalTextView.class);
    target.mNavAuditionText = Utils.findRequiredViewAsType(source, R.id.p_nav_audition_text, "field 'mNavAuditionText'", GlobalTextView.class);
    target.mNavVoteText = Utils.findRequiredViewAsType(source, R.id.p_nav_vote_text, "field 'mNavVoteText'", GlobalTextView.class);
    target.mNavFavouriteText = Utils.findRequiredViewAsType(source, R.id.p_nav_favourites_text, "field 'mNavFavouriteText'", GlobalTextView.class);
    target.mNavLiveTVText = Utils.findRequiredViewAsType(source, R.id.p_nav_live_tv_text, "field 'mNavLiveTVText'", GlobalTextView.class);
    target.mNavSignOutText = Utils.findRequiredViewAsType(source, R.id.p_nav_sign_out_text, "field 'mNavSignOutText'", GlobalTextView.class);
    target.mLangRadioGroup = Utils.findRequiredViewAsType(source, R.id.p_nav_set_language, "field 'mLangRadioGroup'", RadioGroup.class);
    target.mRadioEn = Utils.findRequiredViewAsType(source, R.id.p_nav_lan_en, "field 'mRadioEn'", GlobalRadioButton.class);
    target.mRadioMy = Utils.findRequiredViewAsType(source, R.id.p_nav_lan_my, "field 'mRadioMy'", GlobalRadioButton.class);
    target.mSearchIcon = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_search, "field 'mSearchIcon'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // The target is copied into a local and the field is cleared, so unbind works only once; a
    // second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds the views, and any later use of these
    // fields reads null.
    target.mDrawerLayout = null;
    target.mToolbarNavIcon = null;
    target.mRecyclerView = null;
    target.mToolbarTitle = null;
    target.mLoader = null;
    target.mNavHomeText = null;
    target.mNavProfileText = null;
    target.mNavBackstageText = null;
    target.mNavContestantsText = null;
    target.mNavAuditionText = null;
    target.mNavVoteText = null;
    target.mNavFavouriteText = null;
    target.mNavLiveTVText = null;
    target.mNavSignOutText = null;
    target.mLangRadioGroup = null;
    target.mRadioEn = null;
    target.mRadioMy = null;
    target.mSearchIcon = null;
  }
}
