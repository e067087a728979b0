/*
 * Runs a search screen where each change to the text field schedules a suggestion request after a
 * short pause, and the answer fills a list below. The text watcher, the Handler and the single
 * searchCall field work together: every edit removes the pending runnable and cancels the previous
 * call before it may post a new one, so only the newest text's answer is shown. Emptying the field
 * hides the clear button and clears the list. The adapter is made on the first successful response
 * and refilled after that, and onDestroy cancels the last call.
 */
package com.nordenia.android.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.api.ApiClient;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.search.model.SuggestionsResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.a_search_back) AppCompatImageView mBack;
    @BindView(R.id.a_search_input) GlobalEditText mInput;
    @BindView(R.id.a_search_clear) AppCompatImageView mClear;
    @BindView(R.id.a_search_rv) RecyclerView mRecyclerView;

    /**
     * Set to the activity itself in onCreate, then handed to the adapter, the preference store and
     * the error toasts.
     */
    private Context context;
    /**
     * The Handler and the runnable are made once in initViews; posting and removing must use this
     * same runnable instance, or removeCallbacks would not find the pending search.
     */
    private Handler handler;
    private Runnable searchRunnable;
    private Call<SuggestionsResponse> searchCall;
    /**
     * Null until the first successful search, so clearing the field before any result leaves
     * nothing to clear.
     */
    private SuggestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this);
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report onFailure with isCanceled true, which the callback in
        // search ignores.
        if (searchCall != null) searchCall.cancel();
        super.onDestroy();
    }

    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which then hides this button and clears
                // the list.
                mInput.setText("");
            }
        });

        handler = new Handler();
        searchRunnable = new Runnable() {
            @Override
            public void run() {
                search();
            }
        };

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops any pending search, so a search runs only after 300 ms without a change;
                // typing "abc" quickly sends one request for "abc", not three. A request still in
                // flight is cancelled, so its stale answer never reaches the list.
                handler.removeCallbacks(searchRunnable);
                if (searchCall != null) searchCall.cancel();
                if (mInput.getText().toString().isEmpty()) {
                    mClear.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.clearSuggestions();
                    }
                } else {
                    mClear.setVisibility(View.VISIBLE);
                    // Posted only for non-empty text, so an empty field never sends a request.
                    handler.postDelayed(searchRunnable, 300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, the search key included, only hides the keyboard; the search
                // itself still comes from the text watcher, and returning true consumes the
                // action.
                AppUtils.hideKeyboard(context, getCurrentFocus());
                return true;
            }
        });
    }

    /**
     * Sends the current input with the stored user language; the newest call replaces searchCall,
     * so onDestroy cancels only that one.
     */
    private void search() {
        searchCall = ApiClient
                .getInstance("http://api.example/")
                .search(mInput.getText().toString(), PreferenceStore.getUserLanguage(context));

        searchCall.enqueue(new Callback<SuggestionsResponse>() {
            @Override
            public void onResponse(Call<SuggestionsResponse> call, Response<SuggestionsResponse> response) {
                // An answer that arrives while the activity is finishing is dropped before it
                // touches views.
                if (isFinishing()) return;

                if (response.isSuccessful()) {
                    SuggestionsResponse data = response.body();
                    // The adapter keeps the first response's list object; later answers are copied
                    // into that same list by updateSuggestions.
                    if (adapter == null) {
                        adapter = new SuggestionAdapter(data.getSuggestions(), context);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.updateSuggestions(data.getSuggestions());
                    }
                } else {
                    // An HTTP error status shows a toast and leaves the previous suggestions on
                    // screen.
                    AppUtils.showErrorToast(context);
                }
            }

            @Override
            public void onFailure(Call<SuggestionsResponse> call, Throwable t) {
                // Calls cancelled by a newer keystroke, by clearing the field or by onDestroy fail
                // silently; other failures show a toast.
                if (isFinishing() || call.isCanceled()) return;
                AppUtils.showErrorToast(context);
            }
        });
    }
}
