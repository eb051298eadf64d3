/*
 * Binds PurchaseTariffFragment's header views, tab layout and pager from an inflated layout, and
 * routes clicks on the film ranking view to the fragment's onRankingClic. The clickable view is
 * also kept in a private field, because unbind must remove its listener after the fragment's
 * fields are cleared. Lookups throw on a missing id or the wrong class.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.google.android.material.tabs.TabLayout;

public class PurchaseTariffFragment_ViewBinding implements Unbinder {
  private PurchaseTariffFragment target;

  /**
   * Held only so unbind can detach the click listener; it refers to the same view as mFilmRanking.
   */
  private View filmRankingView;

  public PurchaseTariffFragment_ViewBinding(final PurchaseTariffFragment target, View source) {
    this.target = target;

    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    // Fetched untyped and cast separately because one view serves both as a field and as the click
    // target; the description names both uses in the missing-view message.
    View view = Utils.findRequiredView(source, R.id.film_ranking, "field 'mFilmRanking' and method 'onRankingClic'");
    target.mFilmRanking = Utils.castView(view, R.id.film_ranking, "field 'mFilmRanking'", TextView.class);
    filmRankingView = view;
    // The listener captures the final target, so it keeps the fragment reachable until unbind sets
    // it to null. The library's debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingClic(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_format, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PurchaseTariffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilmTitle = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mFilmImage = null;
    target.mFilmRanking = null;
    target.tabLayout = null;
    target.pager = null;

    // Removing the listener drops the view's captured reference to the fragment.
    filmRankingView.setOnClickListener(null);
    filmRankingView = null;
  }
}
