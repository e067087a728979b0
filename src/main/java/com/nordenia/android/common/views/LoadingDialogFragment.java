/*
 * A modal loading dialog that shows one message and cannot be dismissed by the user. newInstance
 * stores the message in the arguments bundle and onCreateView reads it back. onStart sizes the
 * window and onResume blocks the back key, so the dialog stays until code dismisses it.
 */
package com.nordenia.android.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.nordenia.android.R;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.PreferenceStore;

import me.myatminsoe.mdetect.MDetect;

public class LoadingDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView; null before the view is created.
     */
    GlobalTextView messageView;

    public static LoadingDialogFragment newInstance(String message, Context context) {
        LoadingDialogFragment frag = new LoadingDialogFragment();
        Bundle args = new Bundle();
        // A null message falls back to R.string.please_wait_with_dots, so loadingMsg is always
        // present when onCreateView reads it.
        if (message != null) {
            args.putString("loadingMsg", message);
        } else {
            args.putString("loadingMsg", context.getString(R.string.please_wait_with_dots));
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before the window's content is set, and the fragment's
        // view is attached only after onCreateDialog returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_global_loading_dialog, container, false);
        messageView = view.findViewById(R.id.v_ld_text);
        if (PreferenceStore.isMyanmarLanguage(getContext())) {
            messageView.setText(MDetect.INSTANCE.getText(getArguments().getString("loadingMsg")));
        } else {
            messageView.setText(getArguments().getString("loadingMsg"));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window width is 80 percent of the screen width, truncated to an int; for example,
        // 1080 px gives 864 px. The height wraps the content.
        int width = (int) (AppUtils.getScreenWidth() * 0.8);
        Dialog dialog = getDialog();
        if(dialog != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // swallow the back key so the dialog can't be dismissed
        getDialog().setOnKeyListener (new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it; other keys return false and are
                // handled as usual.
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
    }
}
