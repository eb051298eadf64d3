/*
 * Lists promotions in a RecyclerView and opens a promotion's detail on tap. The caller pushes the
 * list in through updatePromotions, which may happen before the view exists: the list is kept in
 * mPromotions and handed to the adapter in onViewCreated. showLoading and updatePromotions bracket
 * a request. getPromotionType is overridden by subclasses, and its value is sent to the detail
 * screen.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.Promotion;
import com.brisalin.cinemarkecuador.ui.activities.DetailPromotionActivity;
import com.brisalin.cinemarkecuador.ui.adapters.PromotionAdapter;
import com.brisalin.cinemarkecuador.ui.fragments.base.BaseFragment;
import com.brisalin.cinemarkecuador.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of the ticket-office promotions of the theater; a tap opens the promotion's detail.
 */
public class PromotionsTicketFragment extends BaseFragment implements PromotionAdapter.OnItemClickListener {

    private PromotionAdapter mAdapter;
    /**
     * Starts empty so that the adapter always receives a list, even when no update has arrived
     * yet.
     */
    private List<Promotion> mPromotions = new ArrayList<>();

    public static PromotionsTicketFragment newInstance() {
        return new PromotionsTicketFragment();
    }

    /**
     * The ticket type here; a subclass returns its own type for the detail screen.
     */
    protected int getPromotionType() {
        return DetailPromotionActivity.TYPE_PROMOTION_TICKET;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotions_ticket, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_promotions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PromotionAdapter(getContext());
        mAdapter.setOnItemClickListener(this);
        // Applies whatever list an earlier updatePromotions stored.
        mAdapter.setItems(mPromotions);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows the progress while the promotions are requested. Before the tab is attached there is
     * nothing to show it in.
     */
    public void showLoading() {
        if (isAdded()) {
            showLoading(getString(R.string.getting_promos_loading_message));
        }
    }

    public void updatePromotions(List<Promotion> promotions) {
        // A null list is shown as an empty one.
        mPromotions = promotions != null ? promotions : new ArrayList<Promotion>();
        // Before onViewCreated the adapter does not exist, and the stored list is applied there
        // instead.
        if (mAdapter != null) {
            mAdapter.setItems(mPromotions);
        }
        // The loading is dismissed whether or not the view exists.
        dismissLoading();
    }

    @Override
    public void onPromotionClick(Promotion promotion) {
        // A null promotion, or a tab with no activity, opens nothing.
        if (promotion == null || getActivity() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable(DetailPromotionActivity.BUNDLE_EXTRA_PROMOTION, promotion);
        args.putInt(DetailPromotionActivity.BUNDLE_EXTRA_PROMOTION_TYPE, getPromotionType());
        IntentHelper.goToPromotionDetailActivity(getActivity(), args);
    }
}
