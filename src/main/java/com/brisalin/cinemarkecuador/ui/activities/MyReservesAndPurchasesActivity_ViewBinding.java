/*
 * Attaches the card stack and empty-label views from the layout to the activity's fields by view
 * id, and clears them again on unbind.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.mutualmobile.cardstack.CardStackLayout;

public class MyReservesAndPurchasesActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private MyReservesAndPurchasesActivity target;

  public MyReservesAndPurchasesActivity_ViewBinding(
      MyReservesAndPurchasesActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MyReservesAndPurchasesActivity_ViewBinding(
      MyReservesAndPurchasesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCardStackLayout = Utils.findRequiredViewAsType(source, R.id.cardStack,
        "field 'mCardStackLayout'", CardStackLayout.class);
    target.mLabEmpty = Utils.findRequiredViewAsType(source, R.id.laEmpty, "field 'mLabEmpty'",
        TextView.class);
  }

  @Override
  public void unbind() {
    MyReservesAndPurchasesActivity target = this.target;
    if (target == null) {
      // A second unbind fails here because the first one set target to null.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mCardStackLayout = null;
    target.mLabEmpty = null;

    super.unbind();
  }
}
