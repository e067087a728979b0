/*
 * Empty support Fragment subclass that adds no fields or methods of its own.
 */
package com.nordenia.android.common.base;

import android.support.v4.app.Fragment;

public class BaseFragmentActivity extends Fragment {
}
