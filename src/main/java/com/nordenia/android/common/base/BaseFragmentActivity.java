package com.nordenia.android.common.base;

import android.support.v4.app.i;

/**
 * Adds nothing, so subclasses skip the locale wrapping done in BaseActivity.
 */
public class BaseFragmentActivity extends i {
}
