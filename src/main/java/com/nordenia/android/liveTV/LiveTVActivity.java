/*
 * Shows the live TV screen: a centered toolbar with a back button and a title, and a button that
 * hands a fixed web address to whichever app can view it.
 */
package com.nordenia.android.liveTV;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class LiveTVActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        // The toolbar is set up after setContentView because its views can only be found once the
        // layout is inflated.
        setupToolbar();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.a_live_tv_toolbar);
        View backButton = toolbar.findViewById(R.id.p_toolbar_center_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow defers to onBackPressed, so it behaves like the system
                // back key.
                LiveTVActivity.this.onBackPressed();
            }
        });
        GlobalTextView title = toolbar.findViewById(R.id.p_toolbar_center_title);
        title.setText(getString(R.string.live_tv));

        findViewById(R.id.a_live_tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An implicit ACTION_VIEW intent lets the system choose the app, such as a
                // browser, that opens the page.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/exampleTvShow/"));
                LiveTVActivity.this.startActivity(intent);
            }
        });
    }
}
