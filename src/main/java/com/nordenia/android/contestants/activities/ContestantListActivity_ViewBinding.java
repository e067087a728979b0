/*
 * Assigns the loader, content layout, tab layout and pager of the city list screen from a root
 * view by id, and clears the same four fields on unbind. Each lookup fails with an error naming
 * the field if the id is missing or the view has a different type. After unbind the target
 * reference is gone, so another unbind throws IllegalStateException.
 */
package com.nordenia.android.contestants.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ContestantListActivity_ViewBinding implements Unbinder {
  private ContestantListActivity target;

  public ContestantListActivity_ViewBinding(ContestantListActivity target, View source) {
    this.target = target;

    target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_con_list_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.a_con_list_content, "field 'mContent'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.a_con_list_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.a_con_list_pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ContestantListActivity target = this.target;
    // A null target means unbind already ran; the throw prevents clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoader = null;
    target.mContent = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}
