/*
 * Binds a ShowQrDialogFragment to its layout. Nine views are looked up by id and stored in the
 * fragment's fields, which initViews and loadFormats later fill. One view, given by a literal
 * numeric id, calls onBuyClick, which dismisses the dialog. unbind nulls all nine fields and
 * removes the listener, and throws if it runs a second time.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class ShowQrDialogFragment_ViewBinding implements Unbinder {
  private ShowQrDialogFragment target;

  private View view7f090180;

  @UiThread
  public ShowQrDialogFragment_ViewBinding(final ShowQrDialogFragment target, View source) {
    this.target = target;

    View view;
    // The lookups run in this order and stop at the first missing or mistyped view, with an
    // exception naming that field. Any fields after it stay unset.
    target.mImgQR = Utils.findRequiredViewAsType(source, R.id.img_qr, "field 'mImgQR'", ImageView.class);
    target.mPanelFormats = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormats'", LinearLayout.class);
    target.labTotal = Utils.findRequiredViewAsType(source, R.id.lab_total, "field 'labTotal'", TextView.class);
    target.labticketType = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type, "field 'labticketType'", TextView.class);
    target.mLabCode = Utils.findRequiredViewAsType(source, R.id.lab_code, "field 'mLabCode'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", TextView.class);
    target.mLabTickets = Utils.findRequiredViewAsType(source, R.id.lab_tickets, "field 'mLabTickets'", TextView.class);
    target.mLabFilmName = Utils.findRequiredViewAsType(source, R.id.lab_film_name, "field 'mLabFilmName'", TextView.class);
    // The literal id must match a view in the dialog's layout; otherwise construction throws and
    // no handler is attached.
    view = Utils.findRequiredView(source, 2131296640, "method 'onBuyClick'");
    view7f090180 = view;
    // The debouncing base class keeps a quick double tap from calling onBuyClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowQrDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the guard above.
    this.target = null;

    // Nulling the fields stops the fragment from holding the old view tree after its view is
    // destroyed.
    target.mImgQR = null;
    target.mPanelFormats = null;
    target.labTotal = null;
    target.labticketType = null;
    target.mLabCode = null;
    target.mLabDate = null;
    target.mLabTheater = null;
    target.mLabTickets = null;
    target.mLabFilmName = null;

    // Removing the listener drops the view's captured reference to the fragment.
    view7f090180.setOnClickListener(null);
    view7f090180 = null;
  }
}
