package com.brisalin.cinemarkecuador.ui.fragments;

import com.brisalin.cinemarkecuador.ui.activities.DetailPromotionActivity;

/**
 * Tab of the concessions (food) promotions of the theater.
 */
public class PromotionsFoodFragment extends PromotionsTicketFragment {

    public static PromotionsFoodFragment newInstance() {
        return new PromotionsFoodFragment();
    }

    @Override
    protected int getPromotionType() {
        return DetailPromotionActivity.TYPE_PROMOTION_FOOD;
    }
}
