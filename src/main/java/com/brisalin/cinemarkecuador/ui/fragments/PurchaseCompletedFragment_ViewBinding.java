/*
 * Connects PurchaseCompletedFragment's fields and click handlers to its inflated layout, and
 * disconnects them again. The constructor looks up every required view by id, assigns it to the
 * matching fragment field, and attaches debounced click listeners that call the fragment's
 * film_ranking, lab_see_qr and lab_finish handlers. The three clickable views are kept so unbind
 * can remove their listeners. unbind clears both the fragment fields and its own references, and
 * it may be called only once.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.ExpandableTextView;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class PurchaseCompletedFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private PurchaseCompletedFragment target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View filmRankingView;
  private View seeQrView;
  private View finishView;

  public PurchaseCompletedFragment_ViewBinding(final PurchaseCompletedFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class
    );
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelTaxTickets = Utils.findRequiredViewAsType(source, R.id.panel_tax_tickets, "field 'mPanelTaxTickets'", LinearLayout.class);
    target.mRecyclerConcessions_tickets = Utils.findRequiredViewAsType(source, R.id.rv_concessions_detail_tickets, "field 'mRecyclerConcessions_tickets'", RecyclerView.class);
    target.mLabTaxTicketPrices = Utils.findRequiredViewAsType(source, R.id.lab_tax_tickets_prices, "field 'mLabTaxTicketPrices'", TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mPanelBanner = Utils.findRequiredViewAsType(source, R.id.panel_banner, "field 'mPanelBanner'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabTicketsPrices = Utils.findRequiredViewAsType(source, R.id.lab_tickets_prices, "field 'mLabTicketsPrices'", TextView.class);
    target.mLabTotalPayed = Utils.findRequiredViewAsType(source, R.id.lab_total_payed, "field 'mLabTotalPayed'", TextView.class);
    target.mPanelSeats = Utils.findRequiredViewAsType(source, R.id.panel_seats, "field 'mPanelSeats'", LinearLayout.class);
    target.mLabTax = Utils.findRequiredViewAsType(source, R.id.lab_tax, "field 'mLabTax'", TextView.class);
    target.mLabType = Utils.findRequiredViewAsType(source, R.id.lab_type, "field 'mLabType'", TextView.class);
    target.mLabCode = Utils.findRequiredViewAsType(source, R.id.lab_code, "field 'mLabCode'", TextView.class);
    target.mPanelTax = Utils.findRequiredViewAsType(source, R.id.panel_tax, "field 'mPanelTax'", RelativeLayout.class);
    target.mLabIVA = Utils.findRequiredViewAsType(source, R.id.lab_iva, "field 'mLabIVA'", TextView.class);
    target.mLabSteps = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'mLabSteps'", ExpandableTextView.class);
    target.mRecyclerConcessions = Utils.findRequiredViewAsType(source, R.id.rv_concessions, "field 'mRecyclerConcessions'", RecyclerView.class);
    target.mLabHeaderConcessions = Utils.findRequiredViewAsType(source, R.id.lab_header_concessions, "field 'mLabHeaderConcessions'", TextView.class);
    // The ranking view is looked up once and serves both as the mFilmRanking field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.film_ranking, "field 'mFilmRanking' and method 'onRankingClic'");
    target.mFilmRanking = Utils.castView(view, R.id.film_ranking, "field 'mFilmRanking'", TextView.class);
    filmRankingView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingClic(p0);
      }
    });
    // The QR and finish views have no field; only their listeners and these references keep them.
    view = Utils.findRequiredView(source, R.id.lab_see_qr, "method 'showQR'");
    seeQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showQR();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_finish, "method 'onFinishClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick();
      }
    });
  }

  @Override
  public void unbind() {
    PurchaseCompletedFragment target = this.target;
    // A second unbind call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call hits the check above.
    this.target = null;

    target.mFilmTitle = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelTaxTickets = null;
    target.mRecyclerConcessions_tickets = null;
    target.mLabTaxTicketPrices = null;
    target.mPanelFormat = null;
    target.mPanelBanner = null;
    target.mFilmImage = null;
    target.mLabTickets = null;
    target.mLabTicketsPrices = null;
    target.mLabTotalPayed = null;
    target.mPanelSeats = null;
    target.mLabTax = null;
    target.mLabType = null;
    target.mLabCode = null;
    target.mPanelTax = null;
    target.mLabIVA = null;
    target.mLabSteps = null;
    target.mRecyclerConcessions = null;
    target.mLabHeaderConcessions = null;
    target.mFilmRanking = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    filmRankingView.setOnClickListener(null);
    filmRankingView = null;
    seeQrView.setOnClickListener(null);
    seeQrView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
