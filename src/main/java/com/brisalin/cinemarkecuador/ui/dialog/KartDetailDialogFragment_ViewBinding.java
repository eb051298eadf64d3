/*
 * Connects the fragment's annotated fields and its close handler to views in the inflated layout
 * in the constructor, and undoes that in unbind. Each lookup goes through findRequiredViewAsType,
 * which throws when the id is missing or the view has another type, naming the quoted field in its
 * message. The binding keeps the fragment and the close view so that unbind can clear every field
 * and detach the click listener. It can be unbound only once, since a second unbind throws.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class KartDetailDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind, where null marks bindings as already cleared.
   */
  private KartDetailDialogFragment target;

  /**
   * Kept only so unbind can remove the listener from the close icon.
   */
  private View imgCloseView;

  public KartDetailDialogFragment_ViewBinding(final KartDetailDialogFragment target, View source) {
    this.target = target;

    target.mPanelSeats = Utils.findRequiredViewAsType(source, R.id.panel_seats, "field 'mPanelSeats'", LinearLayout.class);
    target.mPanelTax = Utils.findRequiredViewAsType(source, R.id.panel_tax, "field 'mPanelTax'", RelativeLayout.class);
    target.mRecyclerConcessions = Utils.findRequiredViewAsType(source, R.id.rv_concessions, "field 'mRecyclerConcessions'", RecyclerView.class);
    target.mPanelConcessions = Utils.findRequiredViewAsType(source, R.id.panel_concessions, "field 'mPanelConcessions'", LinearLayout.class);
    target.mPanelTaxTickets = Utils.findRequiredViewAsType(source, R.id.panel_tax_tickets, "field 'mPanelTaxTickets'", LinearLayout.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabTax = Utils.findRequiredViewAsType(source, R.id.lab_tax, "field 'mLabTax'", TextView.class);
    target.mLabTotal = Utils.findRequiredViewAsType(source, R.id.lab_total, "field 'mLabTotal'", TextView.class);
    target.mLabTaxTickets = Utils.findRequiredViewAsType(source, R.id.lab_tax_tickets_prices, "field 'mLabTaxTickets'", TextView.class);
    target.mPanelConcessionsTickets = Utils.findRequiredViewAsType(source, R.id.panel_concessions_tickets, "field 'mPanelConcessionsTickets'", LinearLayout.class);
    target.mTitleConcessionItems = Utils.findRequiredViewAsType(source, R.id.title_concession_items, "field 'mTitleConcessionItems'", TextView.class);
    target.mRecyclerConcessionsTickets = Utils.findRequiredViewAsType(source, R.id.rv_concession_selected_tickets, "field 'mRecyclerConcessionsTickets'", RecyclerView.class);
    target.mLabTicketsPrices = Utils.findRequiredViewAsType(source, R.id.lab_tickets_prices, "field 'mLabTicketsPrices'", TextView.class);
    target.mPanelSeatsSelected = Utils.findRequiredViewAsType(source, R.id.panel_seats_selected, "field 'mPanelSeatsSelected'", LinearLayout.class);
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    View view;
    // The close icon is not stored in the fragment; only its click is wired, and it is reported as
    // method 'closeKartDetail' if absent.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeKartDetail'");
    imgCloseView = view;
    // DebouncingOnClickListener drops clicks that arrive before a previous click has been handled,
    // so rapid taps close the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeKartDetail();
      }
    });
  }

  @Override
  public void unbind() {
    // Fields are set to null in the same set the constructor filled.
    KartDetailDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any further call fails the check above.
    this.target = null;

    target.mPanelSeats = null;
    target.mPanelTax = null;
    target.mRecyclerConcessions = null;
    target.mPanelConcessions = null;
    target.mPanelTaxTickets = null;
    target.mLabTickets = null;
    target.mLabTax = null;
    target.mLabTotal = null;
    target.mLabTaxTickets = null;
    target.mPanelConcessionsTickets = null;
    target.mTitleConcessionItems = null;
    target.mRecyclerConcessionsTickets = null;
    target.mLabTicketsPrices = null;
    target.mPanelSeatsSelected = null;
    target.mFilmTitle = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mFilmImage = null;

    // Removing the listener drops the reference the close view holds back to the fragment.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
