/*
 * Connects the billboard screen's layout to its fragment: four recycler panels (releases,
 * billboard, presale, coming soon), a banner pager with its circle indicator, the section cards,
 * and a back arrow and a next arrow for each of the four sections. The constructor must run before
 * the fragment touches any of these fields. unbind clears them along with the arrows' listeners,
 * which leaves the fragment without views until it is bound again. Each arrow is stored twice: as
 * a typed field on the fragment and in a private field here, which unbind uses to remove its
 * listener.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.viewpagerindicator.CirclePageIndicator;

public class BillboardFragment_ViewBinding implements Unbinder {
  private BillboardFragment target;

  /**
   * Holds the billboard section's back arrow; like the seven fields after it, it exists only so
   * unbind can detach the click listener.
   */
  private View view7f090112;

  private View view7f090113;

  private View view7f090114;

  private View view7f090115;

  private View view7f09012c;

  private View view7f09012d;

  private View view7f09012e;

  private View view7f09012f;

  public BillboardFragment_ViewBinding(final BillboardFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is absent from the layout or the view has
    // the wrong type, so a missing view fails at bind time rather than on first use.
    target.mRecyclerReleases = Utils.findRequiredViewAsType(source, R.id.panel_releases, "field 'mRecyclerReleases'", RecyclerView.class);
    target.mRecyclerBillboard = Utils.findRequiredViewAsType(source, R.id.panel_billboard, "field 'mRecyclerBillboard'", RecyclerView.class);
    target.mRecyclerPresale = Utils.findRequiredViewAsType(source, R.id.panel_presale, "field 'mRecyclerPresale'", RecyclerView.class);
    target.mRecyclerComingSoon = Utils.findRequiredViewAsType(source, R.id.panel_coming_soon, "field 'mRecyclerComingSoon'", RecyclerView.class);
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mBannerPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.mCardPresale = Utils.findRequiredViewAsType(source, R.id.cardpresale, "field 'mCardPresale'", CardView.class);
    target.mCardBillboard = Utils.findRequiredViewAsType(source, R.id.card_billboard, "field 'mCardBillboard'", CardView.class);
    target.mCardReleases = Utils.findRequiredViewAsType(source, R.id.card_releases, "field 'mCardReleases'", CardView.class);
    // The description names both the field and the method because one view serves both;
    // findRequiredView fetches it untyped, and castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.img_back_billboard, "field 'mImgBackBillboard' and method 'onBackClickBillboard'");
    target.mImgBackBillboard = Utils.castView(view, R.id.img_back_billboard, "field 'mImgBackBillboard'", ImageView.class);
    view7f090112 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap calls onBackClickBillboard once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClickBillboard();
      }
    });
    // Same pattern for the coming-soon back arrow; the two blocks below repeat it for presale and
    // releases.
    view = Utils.findRequiredView(source, R.id.img_back_comingsoon, "field 'mImgBackComingSoon' and method 'onBackClickComingsoon'");
    target.mImgBackComingSoon = Utils.castView(view, R.id.img_back_comingsoon, "field 'mImgBackComingSoon'", ImageView.class);
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClickComingsoon();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back_presale, "field 'mImgBackPresale' and method 'onBackClickPresales'");
    target.mImgBackPresale = Utils.castView(view, R.id.img_back_presale, "field 'mImgBackPresale'", ImageView.class);
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClickPresales();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back_release, "field 'mImgBackRelease' and method 'onBackClickReleases'");
    target.mImgBackRelease = Utils.castView(view, R.id.img_back_release, "field 'mImgBackRelease'", ImageView.class);
    view7f090115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClickReleases();
      }
    });
    // Next arrows start here, in the order billboard, coming soon, presale, release, each calling
    // its own handler on the fragment.
    view = Utils.findRequiredView(source, R.id.img_next_billboard, "field 'mImgNextBillboard' and method 'onNextClickBillboard'");
    target.mImgNextBillboard = Utils.castView(view, R.id.img_next_billboard, "field 'mImgNextBillboard'", ImageView.class);
    view7f09012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClickBillboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_comingsoon, "field 'mImgNextComingSoon' and method 'onNextClickComingSoon'");
    target.mImgNextComingSoon = Utils.castView(view, R.id.img_next_comingsoon, "field 'mImgNextComingSoon'", ImageView.class);
    view7f09012d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClickComingSoon();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_presale, "field 'mImgNextPresale' and method 'onNextClickPresale'");
    target.mImgNextPresale = Utils.castView(view, R.id.img_next_presale, "field 'mImgNextPresale'", ImageView.class);
    view7f09012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClickPresale();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_release, "field 'mImgNextRelease' and method 'onNextClickRelease'");
    target.mImgNextRelease = Utils.castView(view, R.id.img_next_release, "field 'mImgNextRelease'", ImageView.class);
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClickRelease();
      }
    });
    // cardComingSoon is looked up after the arrows; the order does not matter, since every lookup
    // reads from the same source view.
    target.cardComingSoon = Utils.findRequiredViewAsType(source, R.id.cardComingSoon, "field 'cardComingSoon'", CardView.class);
  }

  @Override
  public void unbind() {
    BillboardFragment target = this.target;
    // Calling unbind twice throws; the local copy lets the fragment's fields be cleared after
    // this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view hierarchy without holding on to
    // it; fragment code that runs after unbind must expect these fields to be null.
    target.mRecyclerReleases = null;
    target.mRecyclerBillboard = null;
    target.mRecyclerPresale = null;
    target.mRecyclerComingSoon = null;
    target.mBannerPager = null;
    target.indicator = null;
    target.mCardPresale = null;
    target.mCardBillboard = null;
    target.mCardReleases = null;
    target.mImgBackBillboard = null;
    target.mImgBackComingSoon = null;
    target.mImgBackPresale = null;
    target.mImgBackRelease = null;
    target.mImgNextBillboard = null;
    target.mImgNextComingSoon = null;
    target.mImgNextPresale = null;
    target.mImgNextRelease = null;
    target.cardComingSoon = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call back into the fragment.
    view7f090112.setOnClickListener(null);
    view7f090112 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f090115.setOnClickListener(null);
    view7f090115 = null;
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
    view7f09012d.setOnClickListener(null);
    view7f09012d = null;
    view7f09012e.setOnClickListener(null);
    view7f09012e = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
  }
}
