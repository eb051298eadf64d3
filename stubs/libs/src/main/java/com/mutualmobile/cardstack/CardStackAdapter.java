package com.mutualmobile.cardstack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for mutualmobile's CardStackAdapter (com.mutualmobile.cardstack is not served on Maven
 * Central): supplies the cards that a CardStackLayout stacks.
 */
public abstract class CardStackAdapter {
    public CardStackAdapter(Context context) {
    }

    public abstract View createView(int position, ViewGroup container);

    public abstract int getCount();
}
