/*
 * Butter Knife view binding for the purchase screen. The constructor lets the base binding resolve
 * its views first, then stores the purchase views on the activity. It also attaches debounced
 * click listeners that call onContinueClick, closePurchase and openKart on it. The three clicked
 * views are also held here, so unbind can detach their listeners after nulling the activity's
 * fields. unbind ends by letting the base clear its part, and it may run only once.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextviewBadge;
import com.brisalin.cinemarkecuador.ui.widget.ProgressStepsView;

/**
 * Binds NewPurchaseActivity's cart panel, step bar, timer and toolbar labels, and wires the cart,
 * continue and close clicks, after the base class binds the toolbar.
 */
public class NewPurchaseActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private NewPurchaseActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View labContinueView;

  private View closePurchaseView;

  /**
   * The panel is bound for its click alone; no activity field refers to it, so this is the only
   * reference unbind has.
   */
  private View panelView;

  public NewPurchaseActivity_ViewBinding(NewPurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewPurchaseActivity_ViewBinding(final NewPurchaseActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPanelKart = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mPanelKart'", CardView.class);
    target.mLabPrice = Utils.findRequiredViewAsType(source, R.id.lab_kart_price, "field 'mLabPrice'", TextView.class);
    target.mProgressNewPurchase = Utils.findRequiredViewAsType(source, R.id.new_purchase_progress, "field 'mProgressNewPurchase'", ProgressStepsView.class);
    // One lookup serves both the field and the click handler, and the message names both so a
    // missing view says which bindings failed.
    view = Utils.findRequiredView(source, R.id.lab_continue, "field 'mLabContinue' and method 'onContinueClick'");
    target.mLabContinue = Utils.castView(view, R.id.lab_continue, "field 'mLabContinue'", TextView.class);
    labContinueView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // onContinueClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.img_kart, "field 'mBadge'", TextviewBadge.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLabTimer = Utils.findRequiredViewAsType(source, R.id.lab_timer, "field 'mLabTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close_purchase, "field 'mImgCloseAndShare' and method 'closePurchase'");
    target.mImgCloseAndShare = Utils.castView(view, R.id.close_purchase, "field 'mImgCloseAndShare'", ImageView.class);
    closePurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePurchase();
      }
    });
    // A missing panel still fails the whole binding, even though only a method is attached to it.
    view = Utils.findRequiredView(source, R.id.panel, "method 'openKart'");
    panelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openKart();
      }
    });
  }

  @Override
  public void unbind() {
    NewPurchaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelKart = null;
    target.mLabPrice = null;
    target.mProgressNewPurchase = null;
    target.mLabContinue = null;
    target.mBadge = null;
    target.mTitle = null;
    target.mLabTimer = null;
    target.mImgCloseAndShare = null;

    // Each anonymous listener captures the activity, so removing it stops these views from
    // referencing the activity.
    labContinueView.setOnClickListener(null);
    labContinueView = null;
    closePurchaseView.setOnClickListener(null);
    closePurchaseView = null;
    panelView.setOnClickListener(null);
    panelView = null;

    // The base is cleared last, reversing the order in which the constructor bound.
    super.unbind();
  }
}
