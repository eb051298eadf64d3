/*
 * Attaches TicketHolder's four view fields by id and routes taps on the more-info label to
 * onMoreClick. The tap goes through a debouncing listener, which drops rapid repeat clicks. unbind
 * clears the fields and detaches that listener.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class ViewHelperTicketType$TicketHolder_ViewBinding implements Unbinder {
  private ViewHelperTicketType.TicketHolder target;

  /**
   * Keeps the clicked view so unbind can remove its listener. That anonymous listener holds the
   * holder through target.
   */
  private View view2131296692;

  public ViewHelperTicketType$TicketHolder_ViewBinding(final ViewHelperTicketType.TicketHolder target,
      View source) {
    this.target = target;

    target.labTicketTypeName = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type_name, "field 'labTicketTypeName'", android.widget.TextView.class);
    // The label is needed both as a field and as the click source. So it is found once untyped,
    // then cast into the field, and the same instance gets the listener.
    View view = Utils.findRequiredView(source, R.id.lab_more_info, "field 'mLabMoreInfo' and method 'onMoreClick'");
    target.mLabMoreInfo = Utils.castView(view, R.id.lab_more_info, "field 'mLabMoreInfo'", android.widget.TextView.class);
    view2131296692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.labTicketTypeValue = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type_value, "field 'labTicketTypeValue'", android.widget.TextView.class);
    target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantity'", QuantityView.class);
  }

  @Override
  public void unbind() {
    ViewHelperTicketType.TicketHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labTicketTypeName = null;
    target.mLabMoreInfo = null;
    target.labTicketTypeValue = null;
    target.mQuantity = null;

    // The listener is removed before the reference is dropped. After unbind, taps on the label no
    // longer reach onMoreClick.
    view2131296692.setOnClickListener(null);
    view2131296692 = null;
  }
}
