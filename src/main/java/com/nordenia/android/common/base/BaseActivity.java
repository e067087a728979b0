/*
 * Activity base class that passes the base context through LocaleHelper.onAttach before attaching,
 * so every subclass starts from the context that helper returns.
 */
package com.nordenia.android.common.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.nordenia.android.common.util.LocaleHelper;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
