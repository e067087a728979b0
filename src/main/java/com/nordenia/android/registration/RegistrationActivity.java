/*
 * Hosts the registration flow in one container. It starts at phone entry, or at profile setup when
 * the "startFromProfileSetup" extra is true, and later steps appear as back stack entries. The
 * toolbar title follows the top entry, matched by the fragment class's simple name, and is
 * refreshed on every back stack change. Back from profile setup closes the activity. The action
 * text shown on the extended profile step opens home and closes registration.
 */
package com.nordenia.android.registration;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.registration.fragments.EnterPhoneFragment;
import com.nordenia.android.registration.fragments.ProfileSetupExtendedFragment;
import com.nordenia.android.registration.fragments.ProfileSetupFragment;
import com.nordenia.android.registration.fragments.VerifyOtpFragment;

public class RegistrationActivity extends BaseActivity {

    @BindView(R.id.p_toolbar_center_title) GlobalTextView mToolbarTitle;
    @BindView(R.id.p_toolbar_center_action_text) GlobalTextView mToolbarActionText;

    /**
     * Set once in onCreate. It picks the first fragment and the title shown while the back stack
     * is empty.
     */
    private boolean fromProfileSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);

        // Defaults to false, so a launch without the extra starts at phone entry.
        fromProfileSetup = getIntent().getBooleanExtra("startFromProfileSetup", false);

        setupViews();

        // Called directly because adding the first fragment creates no back stack entry, so the
        // listener does not fire for it.
        updateToolbarTitle();
    }

    @Override
    public void onBackPressed() {
        // Only the top entry's name is checked. It must equal the simple class name, ignoring
        // case, or normal back handling runs. For example, with entries VerifyOtpFragment then
        // ProfileSetupFragment, back finishes instead of returning to OTP verification.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            String currFragName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            // Leaving profile setup closes registration instead of returning to earlier steps
            if (currFragName != null && currFragName.equalsIgnoreCase(ProfileSetupFragment.class.getSimpleName())) {
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            // An empty back stack means the first fragment is on screen, and handling goes to the
            // parent class.
            super.onBackPressed();
        }
    }

    private void setupViews() {
        findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the toolbar arrow follows the same profile-setup
                // rule as the system back key.
                onBackPressed();
            }
        });

        // The listener fires on both push and pop, which keeps the title in step with the visible
        // step.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateToolbarTitle();
            }
        });

        // The first fragment is added without a back stack entry, so a count of 0 means it is the
        // one showing.
        if (fromProfileSetup) {
            getSupportFragmentManager().beginTransaction().add(R.id.a_reg_container, ProfileSetupFragment.newInstance()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.a_reg_container, EnterPhoneFragment.newInstance()).commit();
        }

        mToolbarActionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after opening home removes registration, so back from home does not
                // return here.
                DeepLinkRouter.open("home", RegistrationActivity.this);
                RegistrationActivity.this.finish();
            }
        });
    }

    private void updateToolbarTitle() {
        // Hidden at the start of every call, so the action text shows only while the extended
        // profile step is on top.
        mToolbarActionText.setVisibility(View.GONE);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A top entry that matches none of the three names, including an unnamed entry, leaves
            // the previous title in place.
            String currFragName = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

            if (currFragName != null && currFragName.equals(VerifyOtpFragment.class.getSimpleName())) {
                mToolbarTitle.setText(getString(R.string.verify));
            } else if (currFragName != null && currFragName.equals(ProfileSetupFragment.class.getSimpleName())) {
                mToolbarTitle.setText(getString(R.string.profile_setup_1_2));
            } else if (currFragName != null && currFragName.equals(ProfileSetupExtendedFragment.class.getSimpleName())) {
                mToolbarTitle.setText(getString(R.string.profile_setup_2_2));
                mToolbarActionText.setVisibility(View.VISIBLE);
            }
        } else {
            // With an empty back stack the first fragment is showing, so the title follows
            // whichever fragment fromProfileSetup chose.
            if (fromProfileSetup) {
                mToolbarTitle.setText(getString(R.string.profile_setup_1_2));
            } else {
                mToolbarTitle.setText(getString(R.string.register));
            }
        }
    }
}
