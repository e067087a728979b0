/*
 * Shows the signed-in user's profile as an editable form and saves the changes back to the
 * Realtime Database node "users/<uid>". On start, one read of that node fills the form. A tap on
 * the photo asks for storage permission and opens a bottom-sheet image picker. A chosen camera,
 * gallery or grid image is copied or resized and held in imageUri until Save. Save runs the field
 * checks in order, uploads any pending image to Firebase Storage, then writes every form field
 * with one updateChildren call and mirrors the name and image URL into PreferenceStore.
 */
package com.nordenia.android.Profile;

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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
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
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.dialogs.DatePickerFragment;
import com.nordenia.android.common.listeners.OnDateSelectedListener;
import com.nordenia.android.common.listeners.OnUriReadyListener;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.CopyUriTask;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.util.ResizeImageTask;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalRadioButton;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.common.views.LoadingDialogFragment;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate so the anonymous listeners below can pass a Context without
     * writing ProfileActivity.this.
     */
    private Context context;

    @BindView(R.id.a_prof_bottomsheet) BottomSheetLayout mBottomSheetLayout;
    @BindView(R.id.a_prof_root) ScrollView rootView;
    @BindView(R.id.a_prof_image) SimpleDraweeView mProfileImage;
    @BindView(R.id.a_prof_name) GlobalEditText mNameEt;
    @BindView(R.id.a_prof_name_error_icon) AppCompatImageView mNameErrorIcon;
    @BindView(R.id.a_prof_name_error_text) GlobalTextView mNameErrorText;
    @BindView(R.id.a_prof_dob) GlobalEditText mDobEt;
    @BindView(R.id.a_prof_dob_error_icon) AppCompatImageView mDobErrorIcon;
    @BindView(R.id.a_prof_dob_error_text) GlobalTextView mDobErrorText;
    @BindView(R.id.a_prof_email) GlobalEditText mEmailEt;
    @BindView(R.id.a_prof_email_error_icon) AppCompatImageView mEmailErrorIcon;
    @BindView(R.id.a_prof_email_error_text) GlobalTextView mEmailErrorText;
    @BindView(R.id.a_prof_city) GlobalEditText mCityEt;
    @BindView(R.id.a_prof_nrc_num) GlobalEditText mNrcNumEt;
    @BindView(R.id.a_prof_township) GlobalEditText mTownshipEt;
    @BindView(R.id.a_prof_state) GlobalEditText mStateEt;
    @BindView(R.id.a_prof_desc) GlobalEditText mDescEt;
    @BindView(R.id.a_prof_toolbar_edit) AppCompatImageView mEditIcon;
    @BindView(R.id.a_prof_toolbar_save) GlobalTextView mSaveBtn;
    @BindView(R.id.a_prof_loader) CircularProgressBar mLoader;
    @BindView(R.id.a_prof_gender) RadioGroup mGenderGroup;

    /**
     * Non-null only while a save is in progress. hideLoading clears it again.
     */
    private LoadingDialogFragment loadingDialog;
    
    /**
     * Last profile read from the database. It is set only when the snapshot exists, and
     * populateFields reads from it.
     */
    UserProfile user;
    /**
     * Read once in onCreate. Its uid builds the database path, the storage path and the local
     * image file names, so a signed-in user is assumed.
     */
    private FirebaseUser firebaseUser;
    private ValueEventListener userListener;

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick.
     */
    private int REQUEST_CAMERA = 0;
    private int REQUEST_PICK_IMAGE = 1;

    /**
     * Target file handed to the camera app. It has to stay set until onActivityResult, which reads
     * the captured image back from it.
     */
    private File photoFile;
    /**
     * Local image waiting to be uploaded on the next Save. A non-null value makes submitProfile
     * upload before writing, and a successful upload clears it.
     */
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        ButterKnife.bind(this);

        context = this;
        // Must be set before loadProfile, because the profile query uses this user's uid.
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        
        // Listeners are attached before the data arrives, so the setText calls in populateFields
        // also fire the name and email watchers and refresh their error markers.
        setupListeners();
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupListeners() {

        final Toolbar toolbar = findViewById(R.id.a_prof_toolbar);
        setSupportActionBar(toolbar);
        toolbar.findViewById(R.id.a_prof_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.a_prof_image_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

        // Fills the date-of-birth field as day/month/year from the picker's values and re-checks
        // it right away, so an earlier error marker clears as soon as a date is chosen.
        final OnDateSelectedListener dateListener = new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                mDobEt.setText(day + "/" + month + "/" + year);
                validateDob();
            }
        };

        mDobEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment fragment = new DatePickerFragment();
                fragment.setListener(dateListener);
                fragment.show(getSupportFragmentManager(), null);
            }
        });

        // The name is re-checked on every keystroke, so the red state appears as soon as the field
        // is emptied.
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

        mEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateEmail();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first failing check. If the name is empty, for
                // example, the date, email and gender markers are not refreshed on that tap.
                if (validateName() && validateDob() && validateEmail() && validateGender()) {
                    submitProfile();
                }
            }
        });
    }

    /**
     * The form stays hidden behind the spinner until populateFields reveals it.
     * addListenerForSingleValueEvent delivers one snapshot and then detaches, so later remote
     * edits do not overwrite what the user is typing.
     */
    private void loadProfile() {
        rootView.setVisibility(View.GONE);
        mLoader.setVisibility(View.VISIBLE);

        userListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    user = dataSnapshot.getValue(UserProfile.class);
                    populateFields();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        };

        FirebaseHelper.getDatabase().getReference().child("users/" + firebaseUser.getUid())
                .addListenerForSingleValueEvent(userListener);
    }

    /**
     * Only non-empty stored values are written into the fields, so anything missing keeps its
     * layout default.
     */
    private void populateFields() {
        if (!TextUtils.isEmpty(user.getProfileImageUrl())) {
            mProfileImage.setImageURI(user.getProfileImageUrl());
        }
        if (!TextUtils.isEmpty(user.getName())) {
            mNameEt.setText(user.getName());
        }
        if (!TextUtils.isEmpty(user.getDob())) {
            mDobEt.setText(user.getDob());
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            mEmailEt.setText(user.getEmail());
        }
        if (!TextUtils.isEmpty(user.getCity())) {
            mCityEt.setText(user.getCity());
        }
        if (!TextUtils.isEmpty(user.getUserDescription())) {
            mDescEt.setText(user.getUserDescription());
        }
        if (!TextUtils.isEmpty(user.getNrcNumber())) {
            mNrcNumEt.setText(user.getNrcNumber());
        }
        if (!TextUtils.isEmpty(user.getTownship())) {
            mTownshipEt.setText(user.getTownship());
        }
        if (!TextUtils.isEmpty(user.getState())) {
            mStateEt.setText(user.getState());
        }
        if (!TextUtils.isEmpty(user.getGender())) {

            // Gender is matched ignoring case: "female" checks the group's first child and "male"
            // the second. Any other stored value leaves no button checked, and validateGender then
            // blocks Save until the user picks one.
            if (user.getGender().equalsIgnoreCase("female")) {
                ((RadioButton) mGenderGroup.getChildAt(0)).setChecked(true);
            } else if (user.getGender().equalsIgnoreCase("male")) {
                ((RadioButton) mGenderGroup.getChildAt(1)).setChecked(true);
            }
        }

        // The Save button becomes visible only here, so it cannot be pressed before a profile has
        // been shown.
        mLoader.setVisibility(View.GONE);
        rootView.setVisibility(View.VISIBLE);
        mSaveBtn.setVisibility(View.VISIBLE);
    }

    private void requestStoragePermission() {

        // The snackbar is built up front and shown only when the permission is denied. Its action
        // opens this app's system settings page, where the user can grant storage access by hand.
        final Snackbar snackbar = Snackbar.make(rootView, getString(R.string.please_allow_access_to_storage), Snackbar.LENGTH_LONG);
        snackbar.setAction(getString(R.string.settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // Dexter asks for the storage permission. Granting it opens the picker, denying it shows
        // the snackbar, and a needed rationale is passed to AppUtils along with the token so the
        // request can continue or be cancelled.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        showImagePicker();
                    }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        snackbar.show();
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                             PermissionToken token) {

                        AppUtils.showPermissionRationale(token,
                                getString(R.string.profile_img_storage_permission_desc),
                                context);
                    }
                }).onSameThread()
                .withErrorListener(
                        new PermissionRequestErrorListener() {
                            @Override
                            public void onError(DexterError error) {
                                Log.e("ContentValues", "There was an error: " + error.toString());
                            }
                        }
                ).check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so a camera or gallery screen closed without
        // choosing leaves the current image in place.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_PICK_IMAGE) {
                // A gallery result is a content URI and is copied to a local file first. A camera
                // result is already written to photoFile, so it only goes through the size check.
                compressImage(data.getData());

            } else if (requestCode == REQUEST_CAMERA) {
                ensureImageSize(Uri.fromFile(photoFile));
            }
        }
    }

    /**
     * The sheet lists up to 30 recent images. The "pick" tile appears only when some app can
     * handle ACTION_PICK, because createPickIntent returns null otherwise.
     */
    private void showImagePicker() {

        com.flipboard.bottomsheet.commons.ImagePickerSheetView menuSheet = new com.flipboard.bottomsheet.commons.ImagePickerSheetView.Builder(context)
                .setMaxItems(30)
                .setShowPickerOption(createPickIntent() != null)
                .setImageProvider(new com.flipboard.bottomsheet.commons.ImagePickerSheetView.ImageProvider() {
                    @Override
                    public void onProvideImage(ImageView imageView, Uri imageUri, int size) {
                        // Grid thumbnails are loaded with Glide and centre-cropped to fill each
                        // tile.
                        com.bumptech.glide.Glide.with(context).load(imageUri).apply(new RequestOptions().centerCrop()).into(imageView);
                    }
                })
                .setOnTileSelectedListener(new com.flipboard.bottomsheet.commons.ImagePickerSheetView.OnTileSelectedListener() {
                    @Override
                    public void onTileSelected(com.flipboard.bottomsheet.commons.ImagePickerSheetView.ImagePickerTile tile) {
                        // The sheet is dismissed before acting on the tile, so it is already
                        // closed when the camera or gallery screen opens.
                        mBottomSheetLayout.dismissSheet();

                        if (tile.isCameraTile()) {
                            openCamera();
                        } else if (tile.isPickerTile()) {
                            startActivityForResult(createPickIntent(), REQUEST_PICK_IMAGE);
                        } else if (tile.isImageTile()) {
                            compressImage(tile.getImageUri());
                        } else {
                            AppUtils.showErrorToast(ProfileActivity.this.context);
                        }
                    }
                }).setTitle(getString(R.string.choose_an_image_with_dots)).create();

        mBottomSheetLayout.showWithSheetView(menuSheet);
    }

    /**
     * Returns null when no installed app can pick from external images. Callers use that to hide
     * the option.
     */
    private Intent createPickIntent() {

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }

        return null;
    }

    /**
     * Nothing happens if no camera app resolves or the file cannot be created. EXTRA_OUTPUT tells
     * the camera to write the full image into photoFile rather than return a thumbnail.
     */
    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(context.getPackageManager()) != null) {

            photoFile = FileUtils.createImageFile(FileUtils.jpegName(firebaseUser.getUid()));
            if (photoFile != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(photoFile, context));
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Copies the chosen image into a fresh local file named from the uid, using CopyUriTask, then
     * passes the copy's URI on to the size check.
     */
    private void compressImage(Uri sourceUri) {

        final File destFile = FileUtils.createImageFile(FileUtils.jpegName(firebaseUser.getUid()));

        final OnUriReadyListener listener = new OnUriReadyListener() {
            @Override
            public void onUriReady(Uri imageUri) {
                ensureImageSize(imageUri);
            }
        };

        new CopyUriTask(context, listener).execute(sourceUri, Uri.fromFile(destFile));

    }

    /**
     * Images larger than 1024 KB are resized before use, and smaller ones are used as they are. A
     * 3000 KB photo goes through ResizeImageTask, while an 800 KB one, or one of exactly 1024 KB,
     * goes straight to setSelectedImage.
     */
    private void ensureImageSize(Uri sourceUri) {

        if (FileUtils.getUriSizeKb(sourceUri, context) > 1024) {
            OnUriReadyListener listener = new OnUriReadyListener() {
                @Override
                public void onUriReady(Uri imageUri) {
                    setSelectedImage(imageUri);
                }
            };

            new ResizeImageTask(context, listener).execute(sourceUri);
        } else {
            setSelectedImage(sourceUri);
        }
    }

    /**
     * Stores the URI for the next Save and shows it in the avatar.
     */
    private void setSelectedImage(Uri imageUri) {
        this.imageUri = imageUri;

        // Fresco caches by URI. Evicting first makes the view decode the file now at this URI
        // instead of a bitmap cached earlier under the same URI.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(imageUri);
        mProfileImage.setImageURI(imageUri);
    }

    /**
     * Only emptiness is checked, and the picker supplies the format. On success the error text
     * becomes INVISIBLE rather than GONE, so it keeps its space and the form does not shift.
     */
    private boolean validateDob() {

        if (mDobEt.getText().toString().isEmpty()) {
            mDobErrorIcon.setVisibility(View.VISIBLE);
            mDobErrorText.setVisibility(View.VISIBLE);
            ColorStateList colorStateList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.red_error));
            ViewCompat.setBackgroundTintList(mDobEt, colorStateList);
            return false;

        } else {
            mDobErrorIcon.setVisibility(View.GONE);
            mDobErrorText.setVisibility(View.INVISIBLE);
            ColorStateList colorStateList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.et_border));
            ViewCompat.setBackgroundTintList(mDobEt, colorStateList);
            return true;
        }
    }

    private boolean validateName() {

        if (mNameEt.getText().toString().isEmpty()) {
            mNameErrorIcon.setVisibility(View.VISIBLE);
            mNameErrorText.setVisibility(View.VISIBLE);
            ColorStateList colorStateList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.red_error));
            ViewCompat.setBackgroundTintList(mNameEt, colorStateList);
            return false;

        } else {
            mNameErrorIcon.setVisibility(View.GONE);
            mNameErrorText.setVisibility(View.INVISIBLE);
            ColorStateList colorStateList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.et_border));
            ViewCompat.setBackgroundTintList(mNameEt, colorStateList);
            return true;
        }
    }

    /**
     * Same pattern as validateName, except the test is AppUtils.isValidEmail, so an empty field is
     * handled however that method treats it.
     */
    private boolean validateEmail() {

        String emailString = mEmailEt.getText().toString();

        if (!AppUtils.isValidEmail(emailString)) {
            mEmailErrorIcon.setVisibility(View.VISIBLE);
            mEmailErrorText.setVisibility(View.VISIBLE);
            ColorStateList colorStateList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.red_error));
            ViewCompat.setBackgroundTintList(mEmailEt, colorStateList);
            return false;

        } else {
            mEmailErrorIcon.setVisibility(View.GONE);
            mEmailErrorText.setVisibility(View.INVISIBLE);
            ColorStateList colorStateList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, R.color.et_border));
            ViewCompat.setBackgroundTintList(mEmailEt, colorStateList);
            return true;
        }
    }

    private boolean validateGender() {

        // NO_ID means no button in the group is checked.
        if (mGenderGroup.getCheckedRadioButtonId() == View.NO_ID) {
            mGenderGroup.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.red_error_bg_4dp_corner));
            return false;
        } else {
            mGenderGroup.setBackground(null);
            return true;
        }
    }

    /**
     * The loading dialog stays up across the upload and the database write. Each failure path and
     * the write's completion call hideLoading.
     */
    private void submitProfile() {

        showLoading();

        if (imageUri != null) {
            uploadImageThenSave();

        } else {
            saveProfile(null);
        }
    }

    /**
     * The storage object goes under AppUtils's profile-picture path for this user, named from the
     * uid.
     */
    private void uploadImageThenSave() {

        final com.google.firebase.storage.StorageReference storageRef = com.google.firebase.storage.FirebaseStorage.getInstance().getReference()
                .child(AppUtils.getProfilePicturesPath(firebaseUser) +
                "/" + FileUtils.jpegName(firebaseUser.getUid()));

        // The continuation turns the upload task into a task for the download URL.
        storageRef.putFile(imageUri).continueWithTask(new com.google.android.gms.tasks.Continuation() {

            @Override
            public Object then(Task task) throws Exception {

                return resolveDownloadUrl(task);
            }

            public Task<Uri> resolveDownloadUrl(Task<com.google.firebase.storage.UploadTask.TaskSnapshot> task)
                    throws Exception {

                // Rethrowing the upload's exception makes the chained task fail, so an upload
                // error reaches the else branch of onComplete below instead of asking for a URL
                // that does not exist.
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
 
                // Continue with the task to get the download URL
                return storageRef.getDownloadUrl();
            }

        }).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Uri>() {
            @Override
            public void onComplete(Task<Uri> task) {

                if (task.isSuccessful()) {
                    final Uri downloadUri = task.getResult();
                    saveProfile(downloadUri.toString());

                    // Cleared once the upload succeeds, so pressing Save again without picking a
                    // new image skips the upload and keeps the stored URL.
                    imageUri = null;

                } else {
                    hideLoading();
                    AppUtils.showErrorToast(ProfileActivity.this.context);
                }
            }
        });
    }

    /**
     * Runs only after validateGender has passed, so a checked button exists. The stored gender is
     * that button's visible label.
     */
    private void saveProfile(final String imageUrl) {

        GlobalRadioButton selectedGender = mGenderGroup.findViewById(
                mGenderGroup.getCheckedRadioButtonId());
        String gender = selectedGender.getText().toString();

        Map<String, Object> updates = new HashMap<>();
        updates.put("name", mNameEt.getText().toString());
        updates.put("dob", mDobEt.getText().toString());
        updates.put("gender", gender);
        // A null imageUrl leaves profileImageUrl out of the map, so updateChildren keeps the URL
        // already stored. Only the listed children are touched, and other data under the user node
        // stays as it is.
        if (imageUrl != null) {
            updates.put("profileImageUrl", imageUrl);
        }
        updates.put("email", mEmailEt.getText().toString());
        updates.put("nrcNumber", mNrcNumEt.getText().toString());
        updates.put("city", mCityEt.getText().toString());
        updates.put("township", mTownshipEt.getText().toString());
        updates.put("state", mStateEt.getText().toString());
        updates.put("userDescription", mDescEt.getText().toString());

        // write to database
        FirebaseHelper.getDatabase().getReference().child("users/" + firebaseUser.getUid())
                .updateChildren(updates, new DatabaseReference.CompletionListener() {

            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                hideLoading();

                if (databaseError == null) {
                    // update user locally if succeeded
                    PreferenceStore.setUser(context, mNameEt.getText().toString(), imageUrl != null ? imageUrl : PreferenceStore.getUserImage(context));
                    AppUtils.showToast(context, getString(R.string.updated_successfully));

                } else {
                    AppUtils.showErrorToast(context);
                }
            }
        });
    }

    private void showLoading() {
        loadingDialog = LoadingDialogFragment.newInstance(null, context);
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Dismisses only a dialog that is actually showing. Calling this when no save is running does
     * nothing.
     */
    private void hideLoading() {

        if (loadingDialog != null && loadingDialog.getDialog() != null &&
                loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
