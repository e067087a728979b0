package com.nordenia.android.audition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class AuditionActivity_ViewBinding implements Unbinder {
    private AuditionActivity target;

    public AuditionActivity_ViewBinding(AuditionActivity target, View source) {
        this.target = target;

        target.mAuditionStatusView = a_2.a(source, R.id.p_aud_video_status, "field 'mAuditionStatusView'", GlobalTextView.class);
        target.mLoader = a_2.a(source, R.id.a_aud_loader, "field 'mLoader'", CircularProgressBar.class);
        target.mTextContainer = a_2.a(source, R.id.a_aud_text_container, "field 'mTextContainer'", LinearLayout.class);
        target.mUploadBtnsContainer = a_2.a(source, R.id.a_aud_action_btns_container, "field 'mUploadBtnsContainer'", LinearLayout.class);
        target.mAuditionVideoContainer = a_2.a(source, R.id.a_aud_video_container, "field 'mAuditionVideoContainer'", LinearLayout.class);
        target.mAuditionSubmittedDesc = a_2.a(source, R.id.p_aud_desc, "field 'mAuditionSubmittedDesc'", GlobalTextView.class);
        target.mRetryContainer = a_2.a(source, R.id.p_aud_video_retry, "field 'mRetryContainer'", LinearLayout.class);
        target.mRetryBtn = a_2.a(source, R.id.p_aud_video_retry_btn, "field 'mRetryBtn'", FrameLayout.class);
        target.mAuditionDate = a_2.a(source, R.id.p_aud_video_date, "field 'mAuditionDate'", GlobalTextView.class);
        target.mAuditionUploadingContainer = a_2.a(source, R.id.p_aud_video_uploading, "field 'mAuditionUploadingContainer'", LinearLayout.class);
    }

    @Override
    public void a() {
        AuditionActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once unbound.
        target.mAuditionStatusView = null;
        target.mLoader = null;
        target.mTextContainer = null;
        target.mUploadBtnsContainer = null;
        target.mAuditionVideoContainer = null;
        target.mAuditionSubmittedDesc = null;
        target.mRetryContainer = null;
        target.mRetryBtn = null;
        target.mAuditionDate = null;
        target.mAuditionUploadingContainer = null;
    }
}
