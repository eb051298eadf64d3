package com.mutualmobile.cardstack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for mutualmobile's CardStackLayout (com.mutualmobile.cardstack is not served on Maven
 * Central). The adapter's cards overlap, each one a fixed step below the previous one; tapping a
 * card opens it in full by moving the cards after it down, and tapping it again closes it.
 */
public class CardStackLayout extends FrameLayout {
    private static final int STEP_DP = 72;

    private int selected = -1;

    public CardStackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CardStackAdapter adapter) {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View card = adapter.createView(i, this);
            card.setOnClickListener(v -> {
                selected = selected == position ? -1 : position;
                placeCards();
            });
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        placeCards();
    }

    public void removeAdapter() {
        removeAllViews();
        selected = -1;
    }

    private void placeCards() {
        int step = Math.round(STEP_DP * getResources().getDisplayMetrics().density);
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            LayoutParams params = (LayoutParams) card.getLayoutParams();
            params.topMargin = top;
            card.setLayoutParams(params);
            top += i == selected ? Math.max(step, card.getHeight()) : step;
        }
        requestLayout();
    }
}
