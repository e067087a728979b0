/*
 * Keeps fragments and their tab titles in two parallel lists filled together by addFragment, so
 * getItem(i) and getPageTitle(i) describe the same page. getCount is the number of fragments
 * added, and each index from 0 to getCount()-1 has both a fragment and a title.
 */
package com.nordenia.android.contestants.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContestantsPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ContestantsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
