package com.nordenia.android.contestants.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.nordenia.android.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ContestantListActivity_ViewBinding implements Unbinder {
  private ContestantListActivity target;

  public ContestantListActivity_ViewBinding(ContestantListActivity target, View source) {
    this.target = target;

    target.mLoader = a_2.a(source, R.id.a_con_list_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mContent = a_2.a(source, R.id.a_con_list_content, "field 'mContent'", LinearLayout.class);
    target.mTabLaout = a_2.a(source, R.id.a_con_list_tabs, "field 'mTabLaout'", TabLayout.class);
    target.mPager = a_2.a(source, R.id.a_con_list_pager, "field 'mPager'", ViewPager.class);
  }
}
