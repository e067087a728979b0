/*
 * First step of profile setup: collects name, date of birth, gender and an optional photo, then
 * writes the profile to users/<uid> in the Firebase database and slides in
 * ProfileSetupExtendedFragment. The photo path runs from the storage permission through an image
 * picker sheet, the camera or another picker app, into processImage (copy) and checkImageSize
 * (resize above 1024 KB). It ends in setProfileImage, which stores imageUri. Per-field validators
 * restyle the errors and the next button on each change. Next runs validateForm, then saveProfile
 * uploads imageUri to Firebase Storage if one was set and saves the profile with the resulting
 * download URL.
 */
package com.nordenia.android.registration.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.ImagePickerSheetView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nordenia.android.R;
import com.nordenia.android.common.base.BaseFragmentActivity;
import com.nordenia.android.common.dialogs.DatePickerFragment;
import com.nordenia.android.common.listeners.OnDateSelectedListener;
import com.nordenia.android.common.listeners.OnUriReadyListener;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.CopyUriTask;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.util.ResizeImageTask;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalRadioButton;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.common.views.LoadingDialogFragment;

import java.io.File;

public class ProfileSetupFragment extends BaseFragmentActivity {

    public static ProfileSetupFragment newInstance() {
        return new ProfileSetupFragment();
    }

    /**
     * Anchor for the permission Snackbar; the onCreateView local of the same name hides this field
     * only inside that method.
     */
    @BindView(R.id.f_prof_set_root) LinearLayout rootView;
    @BindView(R.id.f_prof_set_name) GlobalEditText mNameEt;
    @BindView(R.id.f_prof_set_dob) GlobalEditText mDobEt;
    @BindView(R.id.f_prof_set_image) SimpleDraweeView mProfileImage;
    @BindView(R.id.f_prof_set_gender) RadioGroup mGenderGroup;
    @BindView(R.id.f_prof_set_next) GlobalTextView mNextBtn;
    @BindView(R.id.f_prof_set_bottomsheet) BottomSheetLayout mBottomSheetLayout;
    @BindView(R.id.f_prof_set_name_error_icon) AppCompatImageView mNameErrorIcon;
    @BindView(R.id.f_prof_set_name_error_text) GlobalTextView mNameErrorText;
    @BindView(R.id.f_prof_set_dob_error_icon) AppCompatImageView mDobErrorIcon;
    @BindView(R.id.f_prof_set_dob_error_text) GlobalTextView mDobErrorText;

    /**
     * Set in onCreateView and used by every later callback, including the storage, database and
     * async task callbacks.
     */
    private Context mContext;
    /**
     * Target file handed to the camera app; onActivityResult reads it back, so it must still be
     * set when the camera returns.
     */
    private File photoFile;
    /**
     * Both request codes go through startActivityForResult and are told apart in onActivityResult,
     * so they must differ: 0 for the camera and 1 for the gallery.
     */
    private int requestCodeCamera = 0;
    private int requestCodeGallery =1 ;
    private FirebaseUser user;
    /**
     * Local image chosen for upload, set only by setProfileImage; while it is null, saveProfile
     * skips the upload and saves no image.
     */
    private Uri imageUri;
    private LoadingDialogFragment progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_setup, container, false);
        ButterKnife.bind(this, rootView);
        mContext = getContext();
        // Cached once, and processImage, launchCameraIntent, uploadProfileImage and
        // saveUserProfile all call getUid on it without a null check, so the screen needs a
        // signed-in user.
        user = FirebaseAuth.getInstance().getCurrentUser();

        // Must run after ButterKnife.bind, since the listeners attach to bound fields; the image
        // container is the one view looked up directly from rootView.
        initListeners(rootView);

        return rootView;
    }

    public void initListeners(View rootView) {
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateName();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        final OnDateSelectedListener dateListener = new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Builds the text from the picker's numbers without zero padding: year 2000, month
                // 3, day 5 gives "5/3/2000". The same string is later saved as the date of birth.
                mDobEt.setText(day + "/" + month + "/" + year);
                validateDob();
            }
        };
        mDobEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is created on each click and given the shared listener; showing it
                // needs the fragment attached, because getActivity is not null-checked.
                DatePickerFragment datePicker = new DatePickerFragment();
                datePicker.setListener(dateListener);
                datePicker.show(getActivity().getSupportFragmentManager(), null);
            }
        });

        rootView.findViewById(R.id.f_prof_set_image_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateForm()) {
                    saveProfile();
                }
            }
        });

        mGenderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                validateGender();
            }
        });
    }

    private void requestStoragePermission() {
        // Built up front so the denied callback can show it. Its action opens this app's system
        // details settings page, where the permission can be granted by hand.
        final Snackbar snackbar = Snackbar.make(rootView, getString(R.string.profile_img_storage_permission_desc), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.settings), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        // Dexter asks for external storage write access: a grant opens the picker sheet, a denial
        // shows the Snackbar, and a needed rationale goes to AppUtils with the token. onSameThread
        // makes the listener run on the thread that calls check.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        showImagePickerSheet();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        snackbar.show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        AppUtils.showPermissionRationale(token, getString(R.string.profile_img_storage_permission_desc), mContext);
                    }
                })
                .onSameThread()
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        // Request errors are only logged, so the tap then has no visible effect.
                        Log.e("ContentValues", "There was an error: " + error.toString());
                    }
                })
                .check();
    }

    private void showImagePickerSheet() {
        // The option to open another picker app is offered only when createPickImageIntent finds
        // an app that can handle it. This keeps the later startActivityForResult call from being
        // given a null intent. Thumbnails are loaded into the tiles by Glide, center-cropped, with
        // at most 30 items.
        ImagePickerSheetView sheetView = new ImagePickerSheetView.Builder(mContext)
                .setMaxItems(30)
                .setShowPickerOption(createPickImageIntent() != null)
                .setImageProvider(new ImagePickerSheetView.ImageProvider() {
                    @Override
                    public void onProvideImage(ImageView itemView, Uri uri, int id) {
                        Glide.with(mContext).load(uri).apply(new RequestOptions().centerCrop()).into(itemView);
                    }
                })
                .setOnTileSelectedListener(new ImagePickerSheetView.OnTileSelectedListener() {
                    @Override
                    public void onTileSelected(ImagePickerSheetView.ImagePickerTile tile) {
                        // The sheet closes before any action, whichever tile was chosen.
                        mBottomSheetLayout.dismissSheet();
                        if(tile.isCameraTile()) {
                            launchCameraIntent();

                        } else if(tile.isPickerTile()) {
                            startActivityForResult(createPickImageIntent(), requestCodeGallery);

                        } else if(tile.isImageTile()) {
                            // A tile image comes from the device's own storage, so like a picker
                            // result it goes through processImage and is copied before use.
                            processImage(tile.getImageUri());

                        } else {
                            AppUtils.showErrorToast(mContext);
                        }
                    }
                })
                .setTitle(getString(R.string.choose_an_image_with_dots))
                .create();
        mBottomSheetLayout.showWithSheetView(sheetView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving any earlier image in place.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == requestCodeGallery) {
                // A gallery result carries the chosen content URI in the intent; a camera result
                // does not, because the photo was written to photoFile.
                Uri uri = data.getData();
                processImage(uri);

            } else if(requestCode == requestCodeCamera) {
                Uri uri = Uri.fromFile(photoFile);
                // The camera photo already sits in a file this fragment created, so it skips the
                // copy in processImage and goes straight to the size check.
                checkImageSize(uri);
            }
        }
    }

    /**
     * Copies an external URI into a new local image file named from the user's id, then runs
     * checkImageSize on the URI that CopyUriTask reports. The callback's parameter hides the
     * method's uri, so the size check works on the copy rather than the source.
     */
    private void processImage(Uri uri) {
        File newFile = FileUtils.createImageFile(FileUtils.jpegName(user.getUid()));
        OnUriReadyListener uriReadyListener = new OnUriReadyListener() {
            @Override
            public void onUriReady(Uri uri) {
                checkImageSize(uri);
            }
        };
        new CopyUriTask(mContext, uriReadyListener).execute(uri, Uri.fromFile(newFile));
    }

    /**
     * Creates an intent to pick an image from the gallery or another app.
     * @return the created intent, or null if no app can handle it
     */
    private Intent createPickImageIntent() {
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickImageIntent.resolveActivity(mContext.getPackageManager()) != null) {
            return pickImageIntent;
        } else {
            return null;
        }
    }

    /**
     * Does nothing when no camera app can handle the intent or createImageFile returns null, so
     * the tap is dropped silently in those cases.
     */
    private void launchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            photoFile = FileUtils.createImageFile(FileUtils.jpegName(user.getUid()));
            if (photoFile != null) {
                // EXTRA_OUTPUT makes the camera app write the full photo to this URI, obtained
                // through FileUtils.getUriForFile, instead of returning it in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(photoFile, mContext));
                startActivityForResult(takePictureIntent, requestCodeCamera);
            }
        }
    }

    // Images larger than 1024 KB are resized before being shown
    private void checkImageSize(Uri imageUri) {
        // The size comes back in KB as a float. For example, 1500 KB exceeds 1024 and goes through
        // ResizeImageTask, while 800 KB, or exactly 1024 KB, is used as is.
        float imageKbLength = FileUtils.getUriSizeKb(imageUri, mContext);
        if(imageKbLength > 1024) {
            OnUriReadyListener uriReadyListener = new OnUriReadyListener() {
                @Override
                public void onUriReady(Uri uri) {
                    setProfileImage(uri);
                }
            };
            new ResizeImageTask(mContext, uriReadyListener).execute(imageUri);
        } else {
            setProfileImage(imageUri);
        }
    }

    private void setProfileImage(Uri imageUri) {
        this.imageUri = imageUri;
        // Evicting the URI from Fresco's cache before setting it makes the view load the file
        // again, which matters when a new image is written to a URI that was already shown.
        Fresco.getImagePipeline().evictFromCache(imageUri);
        mProfileImage.setImageURI(imageUri);
    }

    /**
     * Shows readiness only through the background: the disabled look while any of name, date of
     * birth or gender is missing. Clicks still arrive, and validateForm is what blocks saving.
     */
    private void updateNextButton() {
        if(mDobEt.getText().toString().isEmpty() || mNameEt.getText().toString().isEmpty() || mGenderGroup.getCheckedRadioButtonId() == View.NO_ID) {
            mNextBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.disabled_bg_6dp_corner));
        } else {
            mNextBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.sky_blue_dark_bg_6dp_corner));
        }
    }

    /**
     * Runs all three validators so that every missing field is flagged at once. It then recomputes
     * the result from the fields, because the validators return nothing.
     */
    private boolean validateForm() {
        validateName();
        validateDob();
        validateGender();
        return !mNameEt.getText().toString().isEmpty()
                && !mDobEt.getText().toString().isEmpty()
                && mGenderGroup.getCheckedRadioButtonId() != View.NO_ID;
    }

    private void validateName() {
        if(mNameEt.getText().toString().isEmpty()) {
            mNameErrorIcon.setVisibility(View.VISIBLE);
            mNameErrorText.setVisibility(View.VISIBLE);
            ColorStateList colorState = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.red_error));
            ViewCompat.setBackgroundTintList(mNameEt, colorState);

        } else {
            mNameErrorIcon.setVisibility(View.GONE);
            mNameErrorText.setVisibility(View.INVISIBLE);
            ColorStateList colorState = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.et_border));
            ViewCompat.setBackgroundTintList(mNameEt, colorState);
        }
        updateNextButton();
    }

    private void validateDob() {
        if(mDobEt.getText().toString().isEmpty()) {
            mDobErrorIcon.setVisibility(View.VISIBLE);
            mDobErrorText.setVisibility(View.VISIBLE);
            ColorStateList colorState = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.red_error));
            ViewCompat.setBackgroundTintList(mDobEt, colorState);

        } else {
            mDobErrorIcon.setVisibility(View.GONE);
            mDobErrorText.setVisibility(View.INVISIBLE);
            ColorStateList colorState = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.et_border));
            ViewCompat.setBackgroundTintList(mDobEt, colorState);
        }
        updateNextButton();
    }

    /**
     * Outlines the whole radio group in red while nothing is checked, and removes that background
     * once a choice is made.
     */
    private void validateGender() {
        if (mGenderGroup.getCheckedRadioButtonId() == View.NO_ID) {
           mGenderGroup.setBackground(ContextCompat.getDrawable(mContext, R.drawable.red_error_bg_4dp_corner));

        } else {
            mGenderGroup.setBackground(null);
        }
        updateNextButton();
    }

    /**
     * Needs the fragment attached for getActivity; the dialog is kept in progressDialog so
     * hideProgress can close it.
     */
    private void showProgress() {
        progressDialog = LoadingDialogFragment.newInstance(null, mContext);
        progressDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * A missing or hidden dialog turns this into a no-op, so every outcome can call it without
     * checking.
     */
    private void hideProgress() {
        if(progressDialog == null || progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing()) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * The loading dialog opened here is closed by whichever callback ends the chain: an upload
     * failure or the database write.
     */
    private void saveProfile() {
        showProgress();
        if(imageUri != null) {
            uploadProfileImage();

        } else {
            saveUserProfile(null);
        }
    }

    private void uploadProfileImage() {
        // The object is named with jpegName of the user id and placed under the path
        // AppUtils.getProfilePicturesPath gives for this user.
        final StorageReference storageRef = FirebaseStorage.getInstance().getReference().child(AppUtils.getProfilePicturesPath(user) + "/" + FileUtils.jpegName(user.getUid()));
        storageRef.putFile(imageUri).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {

            @Override
            public Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
                // Rethrowing makes the chained task fail with the upload's own exception, so a
                // failed upload skips getDownloadUrl and lands in the else branch below.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return storageRef.getDownloadUrl();
            }
        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
            @Override
            public void onComplete(Task<Uri> task) {
                if(task.isSuccessful()) {
                    Uri downloadImageUri = task.getResult();
                    // The download URL from Storage, not the local URI, is what gets stored in the
                    // profile and in PreferenceStore.
                    saveUserProfile(downloadImageUri.toString());

                } else {
                    hideProgress();
                    AppUtils.showErrorToast(mContext);
                }
            }
        });
    }

    private void saveUserProfile(final String imagePath) {
        // Relies on validateForm having confirmed a checked button; the stored gender is that
        // button's visible text.
        GlobalRadioButton gender = mGenderGroup.findViewById(mGenderGroup.getCheckedRadioButtonId());
        String genderValue = gender.getText().toString();
        UserProfile profile = new UserProfile(user.getUid(), mNameEt.getText().toString(), mDobEt.getText().toString(), genderValue, imagePath);
        // setValue replaces everything under users/<uid> with the profile map. This write
        // therefore has to come before the extended screen's updateChildren, which only adds or
        // overwrites its own keys.
        FirebaseHelper.getDatabase()
                .getReference().child("users")
                .child(user.getUid())
                .setValue(profile.toMap(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference reference) {
                        hideProgress();
                        if(error == null) {
                            // Stores the name and the image path in PreferenceStore; the path is
                            // null when no photo was chosen, and the name is read from the field
                            // again at callback time.
                            PreferenceStore.setUser(mContext, mNameEt.getText().toString(), imagePath);
                            // Reached only on success. On error the dialog closes, a toast shows,
                            // and pressing next again repeats the whole chain, including the
                            // upload when imageUri is set.
                            navigateToExtendedProfile();

                        } else {
                            AppUtils.showErrorToast(mContext);
                        }
                    }
                });
    }

    private void navigateToExtendedProfile() {
        // The four animations are enter, exit and their reverse pair for when this transaction is
        // popped. A fragment detached meanwhile, e.g. by a rotation, has no activity to move on.
        if (getActivity() == null) return;
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.card_slide_right_in,
                        R.anim.card_slide_left_out,
                        R.anim.card_slide_left_in,
                        R.anim.card_slide_right_out
                )
                .replace(R.id.a_reg_container, ProfileSetupExtendedFragment.newInstance())
                .addToBackStack(ProfileSetupExtendedFragment.class.getSimpleName())
                .commit();
    }

}
