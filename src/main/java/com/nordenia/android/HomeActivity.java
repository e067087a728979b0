/*
 * Shows the home screen: a toolbar, a left drawer of navigation entries with a language switch,
 * and a list of content components loaded from the home API. onCreate binds the views, wires the
 * toolbar and drawer, starts a one-time read of the app version record that may block the app with
 * an update dialog, and then starts the first home load. loadHomeContent keeps the pending request
 * in componentsCall so it can be cancelled on destroy or on a language change. Each successful
 * response goes first to handleVotingBanner, which caches or clears banner data in preferences,
 * and then to buildVideoList, which flattens the components and installs a new adapter. Language
 * changes and sticky refresh events both lead back to loadHomeContent.
 */
package com.nordenia.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.adapters.ComponentAdapter;
import com.nordenia.android.common.events.RefreshEvent;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.models.ComponentType;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.models.Orientation;
import com.nordenia.android.common.models.AppVersionInfo;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.LocaleHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalRadioButton;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.a_home_drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.p_toolbar_center_back)
    AppCompatImageView mToolbarNavIcon;
    @BindView(R.id.a_home_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.p_toolbar_center_title)
    GlobalTextView mToolbarTitle;
    @BindView(R.id.a_home_loader)
    CircularProgressBar mLoader;
    @BindView(R.id.p_nav_home_text)
    GlobalTextView mNavHomeText;
    @BindView(R.id.p_nav_profile_text)
    GlobalTextView mNavProfileText;
    @BindView(R.id.p_nav_backstage_text)
    GlobalTextView mNavBackstageText;
    @BindView(R.id.p_nav_contestants_text)
    GlobalTextView mNavContestantsText;
    @BindView(R.id.p_nav_audition_text)
    GlobalTextView mNavAuditionText;
    @BindView(R.id.p_nav_vote_text)
    GlobalTextView mNavVoteText;
    @BindView(R.id.p_nav_favourites_text)
    GlobalTextView mNavFavouriteText;
    @BindView(R.id.p_nav_live_tv_text)
    GlobalTextView mNavLiveTVText;
    @BindView(R.id.p_nav_sign_out_text)
    GlobalTextView mNavSignOutText;
    @BindView(R.id.p_nav_set_language)
    RadioGroup mLangRadioGroup;
    @BindView(R.id.p_nav_lan_en)
    GlobalRadioButton mRadioEn;
    @BindView(R.id.p_nav_lan_my)
    GlobalRadioButton mRadioMy;
    @BindView(R.id.p_toolbar_center_search)
    AppCompatImageView mSearchIcon;

    /**
     * Replaced by a new instance on each successful load rather than updated in place.
     */
    private ComponentAdapter componentAdapter;
    /**
     * Holds only the most recently started home request, because each loadHomeContent overwrites
     * it, so a cancel reaches only that latest call.
     */
    private Call<ComponentContainer> componentsCall;
    /**
     * Starts as the activity itself and is replaced by the context returned from
     * LocaleHelper.setLocale after a language pick. The backstage entry reads its route segment
     * from it, so the link follows the chosen language.
     */
    private Context localizedContext;
    /**
     * Holds the activity itself, not the application context. Toasts, navigation and the
     * AlertDialog all use it.
     */
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView and come before the setup calls below, which all read the
        // bound view fields.
        ButterKnife.bind(this);
        // Both contexts must be set before setUpToolbarAndDrawer, whose listeners and dpToPx calls
        // read them.
        appContext = this;
        localizedContext = this;
        setUpToolbarAndDrawer();
        // The version check and the content load run independently, and either may complete first.
        setUpForceUpdateListener();
        loadHomeContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart means a sticky RefreshEvent posted while the activity was stopped
        // is delivered through onRefresh when it becomes visible again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistering before super.onStop stops events from reaching the activity once it is no
        // longer visible.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request keeps its callback from touching views after destruction;
        // onFailure then sees isCanceled and returns.
        if (componentsCall != null) {
            componentsCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press while the drawer is closed leaves the
        // screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wires the toolbar, each drawer entry, the sign-out button, the list layout, the language
     * radio group and the search icon. The profile, vote and favourites entries send guests to
     * registration with a toast, while contestants, backstage and live TV open for anyone.
     */
    private void setUpToolbarAndDrawer() {
        Toolbar toolbar = findViewById(R.id.a_home_toolbar);
        setSupportActionBar(toolbar);
        mToolbarTitle.setText(getString(R.string.home));
        mToolbarNavIcon.setImageResource(R.drawable.ic_drawer_menu_white);
        mToolbarNavIcon.setPadding(AppUtils.dpToPx(appContext, 17), AppUtils.dpToPx(appContext, 17), AppUtils.dpToPx(appContext, 17), AppUtils.dpToPx(appContext, 17));
        mToolbarNavIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The home entry only closes the drawer because this screen is already home.
        findViewById(R.id.p_nav_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.p_nav_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests see the drawer close before they are routed to registration; signed-in
                // users have the route opened first and the drawer closed after.
                if (AppUtils.isGuestUser()) {
                    mDrawerLayout.closeDrawers();
                    AppUtils.showToast(appContext, appContext.getString(R.string.login_message_profile));
                    DeepLinkRouter.openRegistration(appContext, false);
                } else {
                    DeepLinkRouter.open("profile", appContext);
                    mDrawerLayout.closeDrawers();
                }
            }
        });
        findViewById(R.id.p_nav_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuestUser()) {
                    mDrawerLayout.closeDrawers();
                    AppUtils.showToast(appContext, appContext.getString(R.string.login_message_voting));
                    DeepLinkRouter.openRegistration(appContext, false);
                } else {
                    DeepLinkRouter.open("voting", appContext);
                    mDrawerLayout.closeDrawers();
                }
            }
        });
        findViewById(R.id.p_nav_contestants).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.open("contestant-list", appContext);
                mDrawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.p_nav_favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuestUser()) {
                    mDrawerLayout.closeDrawers();
                    AppUtils.showToast(appContext, appContext.getString(R.string.login_message_favourite));
                    DeepLinkRouter.openRegistration(appContext, false);
                } else {
                    DeepLinkRouter.open("favourites", appContext);
                    mDrawerLayout.closeDrawers();
                }
            }
        });
        findViewById(R.id.p_nav_backstage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route comes from a localized string, so its second segment changes with the
                // selected language: generic/ followed by the translated backstage word.
                DeepLinkRouter.open("generic/" + localizedContext.getResources().getString(R.string.backstage), appContext);
                mDrawerLayout.closeDrawers();
            }
        });
        findViewById(R.id.p_nav_live_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.openLiveTv(appContext);
                mDrawerLayout.closeDrawers();
            }
        });
        LinearLayout signOutButton = findViewById(R.id.p_nav_sign_out);
        // Visibility is set only here, at setup; nothing in this class shows the button again
        // later.
        if (AppUtils.isGuestUser()) {
            signOutButton.setVisibility(View.GONE);
        }
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored preferences are cleared first, then the Firebase and Facebook sessions. A
                // Facebook logout failure is logged to Crashlytics but does not stop the sign-out.
                PreferenceStore.clearAll(appContext);
                FirebaseAuth.getInstance().signOut();
                try {
                    LoginManager.getInstance().logOut();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                // finish removes this screen, so Back from the splash does not land on a
                // signed-out home.
                startActivity(new Intent(appContext, SplashActivity.class));
                finish();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(appContext));
        // The decoration draws the given drawable between rows of the vertical list.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(appContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(appContext, R.drawable.divider_16dp_transparent_bg));
        mRecyclerView.addItemDecoration(itemDecoration);

        // The listener is attached before the saved language is checked below. The initial
        // setChecked therefore fires onCheckedChanged and calls changeLanguage, which relabels the
        // views and starts a home load. onCreate then calls loadHomeContent again, which
        // overwrites componentsCall.
        mLangRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.p_nav_lan_en) {
                    changeLanguage("en");
                } else if (checkedId == R.id.p_nav_lan_my) {
                    changeLanguage("my");
                }
            }
        });

        // Any stored language other than my, compared case-insensitively, selects English.
        if (PreferenceStore.getUserLanguage(appContext).equalsIgnoreCase("my")) {
            mRadioMy.setChecked(true);
        } else {
            mRadioEn.setChecked(true);
        }

        mSearchIcon.setVisibility(View.VISIBLE);
        mSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.open("search", appContext);
            }
        });
    }

    /**
     * Reads app_versions/android once. If the record is newer than this build and marked forced,
     * it shows a dialog that cannot be cancelled: the close button finishes the activity and the
     * update button opens the store page.
     */
    private void setUpForceUpdateListener() {
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing node, or a record that maps to null, leaves the app usable with no
                // dialog.
                if (dataSnapshot.exists()) {
                    AppVersionInfo appVersionInfo = dataSnapshot.getValue(AppVersionInfo.class);
                    if (appVersionInfo == null) {
                        return;
                    }

                    // 13 is the version code of this build; newer versions with the force flag block the app
                    if (appVersionInfo.getAppVersion() > 13 && appVersionInfo.isForceUpdate()) {
                        // Uses the Myanmar message when the stored language is Myanmar, otherwise
                        // the default message.
                        String message = PreferenceStore.isMyanmarLanguage(appContext) ?
                                appVersionInfo.getForceUpdateMessageMy() : appVersionInfo.getForceUpdateMessage();
                        AlertDialog.Builder builder;
                        // The Material alert theme is used only on Lollipop and later, where it
                        // exists; older devices get the builder's default theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            builder = new AlertDialog.Builder(appContext, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            builder = new AlertDialog.Builder(appContext);
                        }
                        builder.setTitle("")
                                .setMessage(message)
                                .setNegativeButton(R.string.close_app, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setPositiveButton(R.string.update_app, null);
                        // The back key cannot dismiss the dialog and touches outside it are
                        // ignored, so the two buttons are the only way out.
                        builder.setCancelable(false);
                        AlertDialog alertDialog = builder.create();
                        // Requested before show(), since window features have to be set before the
                        // dialog's content is installed.
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        // Set after show() so the dialog stays open when the update button is pressed
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String appPackage = getPackageName();
                                try {
                                    // Tries the market: scheme first. If no installed app handles
                                    // it, the ActivityNotFoundException falls through to the web
                                    // store page for the same package.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
                                } catch (ActivityNotFoundException ignored) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // A single-value listener, so the check runs once per onCreate and ignores later changes
        // to the record.
        FirebaseHelper.getDatabase().getReference("app_versions/android").addListenerForSingleValueEvent(valueEventListener);

    }

    /**
     * Shows the loader, hides the list and requests home components in the stored language.
     * Results are dropped when the activity is finishing. Otherwise the loader is hidden and the
     * list is either rebuilt or replaced by an error toast.
     */
    private void loadHomeContent() {
        mLoader.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        // The request language is read from PreferenceStore each time a load starts.
        componentsCall = ApiClient.getInstance("http://api.example/").getHome(PreferenceStore.getUserLanguage(appContext));
        componentsCall.enqueue(new Callback<ComponentContainer>() {
            @Override
            public void onResponse(Call<ComponentContainer> call, Response<ComponentContainer> response) {
                // Skips view updates for an activity that is already closing.
                if (isFinishing()) {
                    return;
                }

                mLoader.setVisibility(View.GONE);

                // A non-2xx response hides the loader but leaves the list hidden and shows an
                // error toast.
                if (response.isSuccessful()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    ComponentContainer componentContainer = response.body();
                    handleVotingBanner(componentContainer);
                    buildVideoList(componentContainer);
                } else {
                    AppUtils.showErrorToast(appContext);
                }
            }

            @Override
            public void onFailure(Call<ComponentContainer> call, Throwable t) {
                // A call cancelled for a newer load is no failure; that load reports its own.
                if (isFinishing() || call.isCanceled()) {
                    return;
                }

                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(appContext);
            }
        });
    }

    /**
     * Caches the whole container in preferences when its first component is a voting banner;
     * otherwise it clears any earlier cache. An empty list counts as no banner. Example:
     * [VOTING_BANNER, VIDEO] is stored, while [VIDEO, VOTING_BANNER] clears the cache, because
     * only index 0 is checked.
     */
    public void handleVotingBanner(ComponentContainer componentContainer) {
        if (componentContainer.getComponents().size() > 0 && componentContainer.getComponents().get(0).getComponentType() == ComponentType.VOTING_BANNER) {
            PreferenceStore.setHomeData(appContext, componentContainer);
        } else if (PreferenceStore.getHomeData(appContext) != null) {
            PreferenceStore.clearHomeData(appContext);
        }
    }

    /**
     * Builds the rows shown in the list. Example: [vertical VIDEO_LIST of videos a, b, c, then
     * LIVE, then X] becomes [VIDEO a with title and href, VIDEO b, VIDEO c, LIVE, X], and LIVE is
     * also saved as live TV data. Video lists with any other orientation pass through as one
     * component.
     */
    public void buildVideoList(ComponentContainer componentContainer) {
        List<ContentComponent> componentList = new ArrayList<>();
        boolean isLiveShown = false;
        for (ContentComponent component : componentContainer.getComponents()) {
            // Vertical video lists are flattened into single video rows; only the first keeps the title and link
            if (component.getComponentType() == ComponentType.VIDEO_LIST && component.getOrientation() == Orientation.VERTICAL) {
                for (int i = 0; i < component.getVideos().size(); i++) {
                    if (i == 0) {
                        componentList.add(new ContentComponent(ComponentType.VIDEO, component.getTitle(), component.getHref(), component.getVideos().get(i)));
                    } else {
                        componentList.add(new ContentComponent(ComponentType.VIDEO, null, null, component.getVideos().get(i)));
                    }
                }
            } else if (component.getComponentType() == ComponentType.LIVE) {
                // With several LIVE components, each one overwrites the stored data, so the last
                // one wins.
                PreferenceStore.setLiveTvData(appContext, component);
                componentList.add(component);
                isLiveShown = true;
            } else {
                componentList.add(component);
            }
        }

        // When no LIVE component is present, any live TV data stored by an earlier load is
        // removed.
        if (!isLiveShown) {
            PreferenceStore.clearLiveTvData(appContext);
        }

        ComponentContainer flattenedContainer = new ComponentContainer(componentList);

        // A fresh adapter replaces the previous one and its list on every successful load.
        componentAdapter = new ComponentAdapter(flattenedContainer.getComponents(), appContext);
        mRecyclerView.setAdapter(componentAdapter);
    }

    /**
     * Applies the locale, relabels the toolbar and drawer text from the localized resources, then
     * cancels any pending request and reloads home content.
     */
    public void changeLanguage(String languageCode) {
        // The returned context is kept in localizedContext so later clicks, such as backstage, use
        // the same language.
        localizedContext = LocaleHelper.setLocale(this, languageCode);
        Resources resources = localizedContext.getResources();

        mToolbarTitle.setFontText(resources.getString(R.string.home));
        mNavHomeText.setFontText(resources.getString(R.string.home));
        mNavProfileText.setFontText(resources.getString(R.string.profile));
        mNavVoteText.setFontText(resources.getString(R.string.vote));
        mNavAuditionText.setFontText(resources.getString(R.string.audition));
        mNavBackstageText.setFontText(resources.getString(R.string.backstage_videos));
        mNavContestantsText.setFontText(resources.getString(R.string.contestants));
        mNavFavouriteText.setFontText(resources.getString(R.string.favourites));
        mNavLiveTVText.setFontText(resources.getString(R.string.live_tv));
        mNavSignOutText.setFontText(resources.getString(R.string.sign_out));
        mRadioEn.setFontText(resources.getString(R.string.english));
        mRadioMy.setFontText(resources.getString(R.string.myanmar));

        // The call held from the previous load is cancelled before a new one replaces it.
        if (componentsCall != null) {
            componentsCall.cancel();
        }
        loadHomeContent();
    }

    /**
     * Sticky subscription: a RefreshEvent posted while the activity was not registered is
     * delivered when onStart registers it. Removing the sticky event first keeps it from
     * triggering another reload at the next onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefresh(RefreshEvent event) {
        EventBus.getDefault().removeStickyEvent(RefreshEvent.class);
        loadHomeContent();
    }
}
