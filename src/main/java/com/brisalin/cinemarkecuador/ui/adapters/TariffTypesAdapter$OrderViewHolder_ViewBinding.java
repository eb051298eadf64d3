/*
 * Binds the ticket-type image and the tickets panel of a TariffTypesAdapter holder, and routes
 * taps on the image to onSeatClick through a debouncing listener. The image view is kept in a
 * field so unbind can detach its click listener. unbind clears the fields and may run only once.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class TariffTypesAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  private TariffTypesAdapter.OrderViewHolder target;

  /**
   * Holds the clickable image view until unbind removes its listener.
   */
  private View view7f09013b;

  public TariffTypesAdapter$OrderViewHolder_ViewBinding(final TariffTypesAdapter.OrderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.img_ticket_type, "field 'mImgTicketType' and method 'onSeatClick'");
    target.mImgTicketType = Utils.castView(view, R.id.img_ticket_type, "field 'mImgTicketType'", ImageView.class);
    view7f09013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSeatClick();
      }
    });
    target.mPanelTickets = Utils.findRequiredViewAsType(source, R.id.panel_tickets, "field 'mPanelTickets'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TariffTypesAdapter.OrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgTicketType = null;
    target.mPanelTickets = null;

    // Removing the listener stops later taps from calling onSeatClick on the unbound holder.
    view7f09013b.setOnClickListener(null);
    view7f09013b = null;
  }
}
