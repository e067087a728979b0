package com.nordenia.android.contestants.adapters;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.r;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages and their tab titles sit in two parallel lists, so position n in one always pairs with
 * position n in the other.
 */
public class ContestantsPagerAdapter extends r {
    public List<i> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public ContestantsPagerAdapter(n fm) {
        super(fm);
    }

    /**
     * Adding both together keeps the two lists the same length.
     */
    public void addFragment(i fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public i a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }
}
