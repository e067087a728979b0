/*
 * Wraps one mutable vote count; setCount overwrites it with no range check, so any int is
 * accepted.
 */
package com.nordenia.android.voting.models;

/**
 * The number of votes the user has used in the current event.
 */
public class VotingCount {

    private int count;

    public VotingCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
