/*
 * Shows the signed-in user's audition and lets them record or pick a video to submit. Once storage
 * permission is granted, a recorded video starts UploadAuditionService directly, while a picked
 * video is first copied into a local file. showAuditionStatus redraws the screen from the Firebase
 * database record when one exists, otherwise from the upload state and timestamp kept in
 * PreferenceStore. An UploadFailedEvent from the service, received while the activity is started,
 * redraws the screen so the retry row appears.
 */
package com.nordenia.android.audition;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nordenia.android.R;
import com.nordenia.android.audition.model.AuditionEntry;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.listeners.OnUriReadyListener;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.CopyUriTask;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuditionActivity extends BaseActivity {

    private Context context;
    private File videoFile;
    private FirebaseUser user;
    /**
     * Kept so onDestroy can detach the listener that listenForAudition attached.
     */
    private ValueEventListener auditionListener;

    // Layouts
    @BindView(R.id.a_aud_loader) CircularProgressBar mLoader;
    @BindView(R.id.a_aud_action_btns_container) LinearLayout mUploadBtnsContainer;
    @BindView(R.id.a_aud_text_container) LinearLayout mTextContainer;
    @BindView(R.id.a_aud_video_container) LinearLayout mAuditionVideoContainer;
    @BindView(R.id.p_aud_desc) GlobalTextView mAuditionSubmittedDesc;
    @BindView(R.id.p_aud_video_uploading) LinearLayout mAuditionUploadingContainer;
    @BindView(R.id.p_aud_video_retry) LinearLayout mRetryContainer;
    @BindView(R.id.p_aud_video_retry_btn) FrameLayout mRetryBtn;

    // TextView
    @BindView(R.id.p_aud_video_status) GlobalTextView mAuditionStatusView;
    @BindView(R.id.p_aud_video_date) GlobalTextView mAuditionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audition);
        ButterKnife.bind(this);

        // Init
        context = this;
        // Null when nobody is signed in; later code calls user.getUid() without a check, so this
        // screen requires a signed-in user.
        user = FirebaseAuth.getInstance().getCurrentUser();

        setupToolbar();
        listenForAudition();
    }

    @Override
    public void onBackPressed() {
        // The extra is set by the service's notification intent, which also clears the task, so no
        // screen sits behind this one; home is opened instead of leaving the app.
        if (getIntent() != null && getIntent().getBooleanExtra("fromNotification", false)) {
            DeepLinkRouter.open("home", context);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The path must match the one in listenForAudition, or the listener stays attached after
        // the activity is gone.
        if (auditionListener != null) {
            FirebaseHelper.getDatabase().getReference().child("users/" + user.getUid() + "/audition")
                    .removeEventListener(auditionListener);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering only between onStart and onStop means an UploadFailedEvent posted while the
        // screen is hidden is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.a_aud_toolbar);
        setSupportActionBar(toolbar);
        ((GlobalTextView) toolbar.findViewById(R.id.p_toolbar_center_title)).setText(getString(R.string.audition));
        toolbar.findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Source codes 1 and 2 pass through the permission check and choose captureVideo or
        // pickVideo once access is granted.
        findViewById(R.id.a_aud_take_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission(1);
            }
        });

        findViewById(R.id.a_aud_pick_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission(2);
            }
        });

        // Retry skips the permission check and the pickers: it starts the upload service again,
        // which reads the video stored at this user's video path.
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUpload();
            }
        });
    }

    /**
     * Asks for external storage write access through Dexter and, once it is granted, starts the
     * capture or pick flow chosen by source; any other source value does nothing. A denial shows a
     * snackbar whose action opens this app's system settings page, where a permanently denied
     * permission can be turned back on. A rationale request is passed to AppUtils with the token,
     * so the request can be continued or cancelled.
     */
    private void checkStoragePermission(final int source) {
        final Snackbar sb = Snackbar.make(findViewById(android.R.id.content),
                getString(R.string.please_allow_access_to_storage), Snackbar.LENGTH_LONG);
        sb.setAction(getString(R.string.settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        if (source == 1) {
                            captureVideo();
                        } else if (source == 2) {
                            pickVideo();
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        sb.show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        AppUtils.showPermissionRationale(token, getString(R.string.audition_storage_permission_desc), context);
                    }
                }).onSameThread().withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Log.e("ContentValues", "There was an error: " + error.toString());
            }
        }).check();
    }

    /**
     * The camera app writes straight into videoFile through the content Uri in EXTRA_OUTPUT, so on
     * success the file is in place and onActivityResult can start the upload at once. Request code
     * 1 must match onActivityResult.
     */
    private void captureVideo() {
        videoFile = FileUtils.createVideoFile(FileUtils.mp4Name(user.getUid()));
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(videoFile, context));
        // resolveActivity returns null when no installed app handles video capture; starting the
        // intent then would throw, so a toast is shown instead.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, 1);
        } else {
            AppUtils.showToast(context, getString(R.string.camera_app_not_found));
        }
    }

    private void pickVideo() {
        videoFile = FileUtils.createVideoFile(FileUtils.mp4Name(user.getUid()));
        // The picked item's content Uri comes back in the result data; request code 2 routes it to
        // uploadVideo.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("video/*");
        startActivityForResult(pickIntent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                startUpload();
            } else if (requestCode == 2) {
                // A picked video must be copied first, which can take a while, so the loader
                // replaces the text and buttons until showAuditionStatus redraws the screen.
                mLoader.setVisibility(View.VISIBLE);
                mTextContainer.setVisibility(View.GONE);
                mUploadBtnsContainer.setVisibility(View.GONE);
                uploadVideo(data.getData());
            }
        }
    }

    /**
     * Storing "auditionUploading" with the current time before the service starts lets the
     * showAuditionStatus(null) call right after show the uploading panel with the current date.
     * Passing null redraws from preferences only, even if the database holds a record.
     */
    private void startUpload() {
        PreferenceStore.setAuditionWithTimestamp(context, "auditionUploading", System.currentTimeMillis());
        startService(new Intent(context, UploadAuditionService.class));
        showAuditionStatus(null);
    }

    private void uploadVideo(final Uri source) {
        File destination = FileUtils.createVideoFile(FileUtils.mp4Name(user.getUid()));
        OnUriReadyListener uriReadyListener = new OnUriReadyListener() {
            @Override
            public void onUriReady(Uri uri) {
                startUpload();
            }
        };
        // The upload starts only after the copy task reports its Uri ready, so the service never
        // reads a half-written file. A failed copy shows its error and the screen as it was.
        new CopyUriTask(context, uriReadyListener) {
            @Override
            protected void deliverResult(Uri result) {
                super.deliverResult(result);
                // A null Uri marks a failed copy; the redraw also hides the loader shown by
                // onActivityResult.
                if (result == null) showAuditionStatus(null);
            }
        }.execute(source, Uri.fromFile(destination));
    }

    /**
     * Firebase calls onDataChange once with the current value and again on every change under
     * users/<uid>/audition, so the screen follows status changes while it is open. A missing node
     * yields null, and showAuditionStatus then falls back to the stored state. For example, a user
     * who never uploaded sees the upload buttons.
     */
    private void listenForAudition() {
        auditionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                AuditionEntry auditionEntry = dataSnapshot.exists()
                        ? dataSnapshot.getValue(AuditionEntry.class) : null;
                showAuditionStatus(auditionEntry);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listener, for example one refused by the database's access rules,
                // receives no further updates; only the loader is hidden and an error toast shown.
                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        };
        FirebaseHelper.getDatabase().getReference().child("users/" + user.getUid() + "/audition")
                .addValueEventListener(auditionListener);
    }

    /**
     * Hides every panel first and then shows the ones for the current state, so each call fully
     * defines the screen. Without a record, no stored state shows the upload buttons.
     * "auditionUploading" shows the video panel with its progress row, and "auditionFailed" shows
     * it with retry. Any other stored value, such as "auditionUploaded", shows the video panel
     * alone. With a record, its status is shown on a background chosen by a case-insensitive
     * match; a status matching none of the four constants keeps the previous background.
     */
    private void showAuditionStatus(AuditionEntry auditionEntry) {
        mLoader.setVisibility(View.GONE);
        mUploadBtnsContainer.setVisibility(View.GONE);
        mAuditionVideoContainer.setVisibility(View.GONE);
        mAuditionSubmittedDesc.setVisibility(View.GONE);
        mAuditionUploadingContainer.setVisibility(View.GONE);
        mAuditionStatusView.setVisibility(View.GONE);
        mRetryContainer.setVisibility(View.GONE);
        mTextContainer.setVisibility(View.VISIBLE);

        // The date comes from the stored upload timestamp, not from the database record.
        mAuditionDate.setText(AppUtils.formatDateLong(PreferenceStore.getAuditionTimestamp(context)));

        if (auditionEntry == null) {
            String auditionState = PreferenceStore.getAuditionState(context);
            if (auditionState == null) {
                // Audition not uploaded
                mUploadBtnsContainer.setVisibility(View.VISIBLE);
            } else {
                mAuditionVideoContainer.setVisibility(View.VISIBLE);
                if (auditionState.equalsIgnoreCase("auditionUploading")) {
                    mAuditionUploadingContainer.setVisibility(View.VISIBLE);
                } else if (auditionState.equalsIgnoreCase("auditionFailed")) {
                    mRetryContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mAuditionVideoContainer.setVisibility(View.VISIBLE);
            mAuditionSubmittedDesc.setVisibility(View.VISIBLE);
            mAuditionStatusView.setVisibility(View.VISIBLE);
            mAuditionStatusView.setText(auditionEntry.getStatus());
            if (auditionEntry.getStatus().equalsIgnoreCase(AuditionEntry.AUDITION_STATE_UPLOADED)) {
                mAuditionStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.sky_blue_dark_bg_8dp_corner));
            } else if (auditionEntry.getStatus().equalsIgnoreCase(AuditionEntry.AUDITION_STATE_UNDER_REVIEW)) {
                mAuditionStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_desert_bg_8dp_corner));
            } else if (auditionEntry.getStatus().equalsIgnoreCase(AuditionEntry.AUDITION_STATE_APPROVED)) {
                mAuditionStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.green_lawn_bg_8dp_corner));
            } else if (auditionEntry.getStatus().equalsIgnoreCase(AuditionEntry.AUDITION_STATE_REJECTED)) {
                mAuditionStatusView.setBackground(ContextCompat.getDrawable(context, R.drawable.red_scarlet_bg_8dp_corner));
            }
        }
    }

    /**
     * Runs on the main thread because it touches views; the service stores "auditionFailed" before
     * posting, so the null redraw shows the retry row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadFailedEvent(UploadFailedEvent event) {
        showAuditionStatus(null);
    }
}
