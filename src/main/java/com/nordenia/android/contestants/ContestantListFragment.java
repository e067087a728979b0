/*
 * Shows one list of contestants as a two-column grid. A caller builds the fragment through
 * newInstance, which wraps the list with Parceler and stores it in the arguments bundle under the
 * "data" key. onCreateView inflates the layout, binds the views, unwraps that same list and hands
 * it to a ContestantsAdapter. Because the list lives in the arguments rather than only in a field,
 * the framework can recreate the fragment with its data.
 */
package com.nordenia.android.contestants;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.contestants.adapters.ContestantsAdapter;
import com.nordenia.android.contestants.models.Contestant;

import java.util.List;

import org.parceler.Parcels;

public class ContestantListFragment extends Fragment {
    @BindView(R.id.f_cl_rv)
    RecyclerView mRecyclerView;

    private Context context;

    private List<Contestant> contestants;
    private ContestantsAdapter adapter;

    /**
     * Use this factory rather than the plain constructor: onCreateView reads the "data" argument,
     * and without setArguments getArguments() would return null.
     */
    public static ContestantListFragment newInstance(List<Contestant> contestants) {
        ContestantListFragment contestantListFragment = new ContestantListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", Parcels.wrap(contestants));
        contestantListFragment.setArguments(bundle);
        return contestantListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_contestant_list, container, false);

        // Binding has to happen before setupRecyclerView, which uses mRecyclerView.
        ButterKnife.bind(this, root);

        context = getContext();
        Parcelable contestantsWrapped = getArguments().getParcelable("data");
        contestants = Parcels.unwrap(contestantsWrapped);

        setupRecyclerView();

        return root;
    }

    private void setupRecyclerView() {
        // Two cells per row, so for example five contestants fill three rows, the last holding one
        // cell.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new ContestantsAdapter(contestants, context);
        mRecyclerView.setAdapter(adapter);
    }
}
