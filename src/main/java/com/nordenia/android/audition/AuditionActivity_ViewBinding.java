/*
 * Connects the ten annotated view fields of AuditionActivity to the views under a given root view
 * and later releases them. The constructor assigns each field directly, which works because those
 * fields are package-visible and this class is in the same package. unbind clears the fields so
 * the activity no longer holds the views.
 */
package com.nordenia.android.audition;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class AuditionActivity_ViewBinding implements Unbinder {
    private AuditionActivity target;

    public AuditionActivity_ViewBinding(AuditionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type, and the quoted field description goes into that error message; the order
        // of these lookups does not matter.
        target.mAuditionStatusView = Utils.findRequiredViewAsType(source, R.id.p_aud_video_status, "field 'mAuditionStatusView'", GlobalTextView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_aud_loader, "field 'mLoader'", CircularProgressBar.class);
        target.mTextContainer = Utils.findRequiredViewAsType(source, R.id.a_aud_text_container, "field 'mTextContainer'", LinearLayout.class);
        target.mUploadBtnsContainer = Utils.findRequiredViewAsType(source, R.id.a_aud_action_btns_container, "field 'mUploadBtnsContainer'", LinearLayout.class);
        target.mAuditionVideoContainer = Utils.findRequiredViewAsType(source, R.id.a_aud_video_container, "field 'mAuditionVideoContainer'", LinearLayout.class);
        target.mAuditionSubmittedDesc = Utils.findRequiredViewAsType(source, R.id.p_aud_desc, "field 'mAuditionSubmittedDesc'", GlobalTextView.class);
        target.mRetryContainer = Utils.findRequiredViewAsType(source, R.id.p_aud_video_retry, "field 'mRetryContainer'", LinearLayout.class);
        target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.p_aud_video_retry_btn, "field 'mRetryBtn'", FrameLayout.class);
        target.mAuditionDate = Utils.findRequiredViewAsType(source, R.id.p_aud_video_date, "field 'mAuditionDate'", GlobalTextView.class);
        target.mAuditionUploadingContainer = Utils.findRequiredViewAsType(source, R.id.p_aud_video_uploading, "field 'mAuditionUploadingContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AuditionActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
