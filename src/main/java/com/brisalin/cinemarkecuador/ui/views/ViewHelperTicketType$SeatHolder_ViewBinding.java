/*
 * Attaches SeatHolder's two labels and seat image to children of the selected-seats row by id, and
 * clears them in unbind. A missing id or a view of another class makes the constructor fail, and
 * the message names the field.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class ViewHelperTicketType$SeatHolder_ViewBinding implements Unbinder {
  private ViewHelperTicketType.SeatHolder target;

  public ViewHelperTicketType$SeatHolder_ViewBinding(ViewHelperTicketType.SeatHolder target, View source) {
    this.target = target;

    target.labTicketTypeName = Utils.findRequiredViewAsType(source, R.id.lab_ticket_type_name, "field 'labTicketTypeName'", android.widget.TextView.class);
    target.labSeatTypeName = Utils.findRequiredViewAsType(source, R.id.lab_seats_name, "field 'labSeatTypeName'", android.widget.TextView.class);
    target.mImgSeat = Utils.findRequiredViewAsType(source, R.id.img_type_seat, "field 'mImgSeat'", ImageView.class);
  }

  @Override
  public void unbind() {
    ViewHelperTicketType.SeatHolder target = this.target;
    // Only one unbind is allowed. Because target is set to null before the fields are cleared, a
    // repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labTicketTypeName = null;
    target.labSeatTypeName = null;
    target.mImgSeat = null;
  }
}
