/*
 * Binds HomeActivity's bottom navigation field and two image click handlers to views found under a
 * source view, and undoes all of it in unbind. The one-argument constructor uses the activity
 * window's decor view as that source. Each lookup fails if its id is missing, and clicks go
 * through debouncing listeners that call back into the activity. unbind may run only once.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class HomeActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a second unbind call throws instead of clearing twice.
     */
    private HomeActivity target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View imgEliteCardView;
    private View imgUserView;

    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        target.mBottomNav = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNav'", BottomNavigationView.class);
        // The description string names the bound method and appears in the error raised if the
        // view is absent.
        imgEliteCardView = Utils.findRequiredView(source, R.id.img_elite_card, "method 'onCardClicked'");
        imgEliteCardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCardClicked();
            }
        });
        imgUserView = Utils.findRequiredView(source, R.id.img_user, "method 'onUserClick'");
        imgUserView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mBottomNav = null;

        // Listeners are removed before the view references are dropped.
        imgEliteCardView.setOnClickListener(null);
        imgEliteCardView = null;
        imgUserView.setOnClickListener(null);
        imgUserView = null;
    }
}
