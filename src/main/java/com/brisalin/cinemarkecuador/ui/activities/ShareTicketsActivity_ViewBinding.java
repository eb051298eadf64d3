/*
 * Wires the share-ticket screen's panels and labels into the activity. Click listeners forward
 * taps on the tickets label to onShareClick and on the add label to addMoreEmail. The two views
 * holding those listeners are kept so that unbind can detach them. unbind may run only once: it
 * nulls the activity fields, removes both listeners, then releases the base binding.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class ShareTicketsActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ShareTicketsActivity target;

  /**
   * Kept only so that unbind can remove the listener set on the tickets label.
   */
  private View labTicketsView;

  private View labAddView;

  public ShareTicketsActivity_ViewBinding(ShareTicketsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareTicketsActivity_ViewBinding(final ShareTicketsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPanelEmails = Utils.findRequiredViewAsType(source, R.id.panel_mails, "field 'mPanelEmails'", LinearLayout.class);
    target.mPanelFormats = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormats'", LinearLayout.class);
    target.mLabTitleFilm = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mLabTitleFilm'", TextView.class);
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_title_code, "field 'mLabTitle'", TextView.class);
    target.mLabCode = Utils.findRequiredViewAsType(source, R.id.lab_code, "field 'mLabCode'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    // The tickets label both fills a field and triggers a method, so it is found once as a plain
    // View. That view is then cast to the custom TextView for the field and reused for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.lab_tickets, "field 'mLabTickets' and method 'onShareClick'");
    target.mLabTickets = Utils.castView(view, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    labTicketsView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding one to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.mLabTotal = Utils.findRequiredViewAsType(source, R.id.lab_total, "field 'mLabTotal'", TextView.class);
    // The add label has no field, only a click handler, so it is never cast.
    view = Utils.findRequiredView(source, R.id.lab_add, "method 'addMoreEmail'");
    labAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoreEmail();
      }
    });
  }

  @Override
  public void unbind() {
    ShareTicketsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPanelEmails = null;
    target.mPanelFormats = null;
    target.mLabTitleFilm = null;
    target.mLabTitle = null;
    target.mLabCode = null;
    target.mLabDate = null;
    target.mLabTheater = null;
    target.mLabTickets = null;
    target.mLabTotal = null;

    // Both listeners are removed before the view references are dropped, so the views stop calling
    // into an activity whose bindings are cleared.
    labTicketsView.setOnClickListener(null);
    labTicketsView = null;
    labAddView.setOnClickListener(null);
    labAddView = null;

    super.unbind();
  }
}
