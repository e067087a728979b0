/*
 * Shows contestants grouped by city, with one tab and page per city. onCreate sets up the toolbar
 * and starts an asynchronous request. On success, showContestantLists builds one
 * ContestantListFragment per city into a pager adapter, links the tabs to the pager and gives each
 * tab a custom header whose text colour follows selection. onDestroy cancels a request still in
 * flight.
 */
package com.nordenia.android.contestants.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.contestants.ContestantListFragment;
import com.nordenia.android.contestants.adapters.ContestantsPagerAdapter;
import com.nordenia.android.contestants.models.CityContestants;
import com.nordenia.android.contestants.models.CityContestantsList;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestantListActivity extends BaseActivity {
    @BindView(R.id.a_con_list_loader)
    CircularProgressBar mLoader;
    @BindView(R.id.a_con_list_content)
    LinearLayout mContent;
    @BindView(R.id.a_con_list_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.a_con_list_pager)
    ViewPager mPager;

    private Context context;
    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    private Call<CityContestantsList> contestantsCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contestant_list);

        ButterKnife.bind(this);

        context = this;

        setupToolbar();

        loadContestants();
    }

    @Override
    protected void onDestroy() {
        if (contestantsCall != null) {
            contestantsCall.cancel();
        }
        super.onDestroy();
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.a_con_list_toolbar);
        setSupportActionBar(toolbar);
        ((GlobalTextView) toolbar.findViewById(R.id.p_toolbar_center_title)).setText(getString(R.string.contestants));
        toolbar.findViewById(R.id.p_toolbar_center_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadContestants() {
        // Requests the contestants of all cities in the user's stored language.
        contestantsCall = ApiClient.getInstance("http://api.example/")
                .getContestants(PreferenceStore.getUserLanguage(context));
        contestantsCall.enqueue(new Callback<CityContestantsList>() {
            @Override
            public void onResponse(Call<CityContestantsList> call, Response<CityContestantsList> response) {
                // Returns early while the activity is finishing, so views of a closing screen are
                // not touched.
                if (ContestantListActivity.this == null || isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                // On success the body goes to showContestantLists; any other status only hides the
                // loader and shows an error toast.
                if (response.isSuccessful()) {
                    CityContestantsList data = response.body();
                    showContestantLists(data);
                } else {
                    AppUtils.showErrorToast(context);
                }
            }

            @Override
            public void onFailure(Call<CityContestantsList> call, Throwable t) {
                if (ContestantListActivity.this == null || isFinishing()) return;

                mLoader.setVisibility(View.GONE);
                AppUtils.showErrorToast(context);
            }
        });
    }

    /**
     * Adds one page per city, in the order of the response list, titled with the city name; for
     * example, three cities give pages 0 to 2 with three tab titles.
     */
    private void showContestantLists(CityContestantsList data) {
        ContestantsPagerAdapter adapter = new ContestantsPagerAdapter(getSupportFragmentManager());
        for (CityContestants cityContestants : data.getCityContestantsList()) {
            adapter.addFragment(
                    ContestantListFragment.newInstance(cityContestants.getContestants()),
                    cityContestants.getCity()
            );
        }
        mPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so the custom headers can only be
        // attached after this call.
        mTabLayout.setupWithViewPager(mPager);
        mTabLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflated without a parent because setCustomView attaches it to the tab.
            View tabHeaderView = LayoutInflater.from(context).inflate(R.layout.view_tab_header, null);
            GlobalTextView text = tabHeaderView.findViewById(R.id.v_th_text);
            // The first tab starts highlighted to match the pager's initial page 0, since the
            // listener added below reacts only to later selection changes.
            if (i == 0) {
                text.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.yellow_sun));
            }
            text.setText(adapter.getPageTitle(i));
            mTabLayout.getTabAt(i).setCustomView(tabHeaderView);
        }
        // Switches the header text between yellow_sun for the selected tab and text_color for the
        // one left; reselecting a tab changes nothing.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                GlobalTextView text = tab.getCustomView().findViewById(R.id.v_th_text);
                text.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.yellow_sun));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                GlobalTextView text = tab.getCustomView().findViewById(R.id.v_th_text);
                text.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
