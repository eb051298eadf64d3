/*
 * Connects the StackAdapter's annotated fields to views found under a source view, and clears them
 * again. The constructor looks up each required id, checks its type and assigns the view to the
 * target. A missing or wrongly typed view makes ButterKnife's Utils throw, naming the quoted
 * field. unbind nulls every field and drops the target, so it may run only once per binding.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class StackAdapter_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private StackAdapter target;

  public StackAdapter_ViewBinding(StackAdapter target, View source) {
    this.target = target;

    // Each lookup is independent, so the order of these assignments does not matter.
    target.mPanelFormats = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormats'", LinearLayout.class);
    target.labTotal = Utils.findRequiredViewAsType(source, R.id.lab_total, "field 'labTotal'", TextView.class);
    target.labticketType = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type, "field 'labticketType'", TextView.class);
    target.mLabCode = Utils.findRequiredViewAsType(source, R.id.lab_code, "field 'mLabCode'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabCancelReserve = Utils.findRequiredViewAsType(source, R.id.lab_cancel_reserve, "field 'mLabCancelReserve'", TextView.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabFilmName = Utils.findRequiredViewAsType(source, R.id.lab_film_name, "field 'mLabFilmName'", TextView.class);
    target.mPanelConcessions = Utils.findRequiredViewAsType(source, R.id.panel_concessions, "field 'mPanelConcessions'", LinearLayout.class);
    target.mLabConcessions = Utils.findRequiredViewAsType(source, R.id.lab_concessions, "field 'mLabConcessions'", TextView.class);
  }

  @Override
  public void unbind() {
    StackAdapter target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so this binding no longer holds the adapter.
    this.target = null;

    target.mPanelFormats = null;
    target.labTotal = null;
    target.labticketType = null;
    target.mLabCode = null;
    target.mLabDate = null;
    target.mLabTheater = null;
    target.mLabCancelReserve = null;
    target.mLabTickets = null;
    target.mLabFilmName = null;
    target.mPanelConcessions = null;
    target.mLabConcessions = null;
  }
}
