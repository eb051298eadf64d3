/*
 * Connects the dialog's layout to its fields and click handlers. The constructor finds the email
 * field and the send, cancel and close views, each of which must exist in the layout, and routes
 * their clicks to onSendClick, onCancelClick and onCloseClick. The three view fields keep those
 * views so that unbind can detach the listeners and clear every reference.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText;

public class RecoverPasswordDialog_ViewBinding implements Unbinder {
  private RecoverPasswordDialog target;

  private View view7f0901d4;

  private View view7f090173;

  private View view7f090118;

  public RecoverPasswordDialog_ViewBinding(final RecoverPasswordDialog target, View source) {
    this.target = target;

    View view;
    target.mTxtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'mTxtEmail'", CustomFontEditText.class);
    view = Utils.findRequiredView(source, R.id.lab_send, "method 'onSendClick'");
    view7f0901d4 = view;
    // The debouncing listener ignores a second tap that comes before the main thread has handled
    // the first, so a quick double tap sends only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_cancel, "method 'onCancelClick'");
    view7f090173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecoverPasswordDialog target = this.target;
    // Unbinding twice is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtEmail = null;

    view7f0901d4.setOnClickListener(null);
    view7f0901d4 = null;
    view7f090173.setOnClickListener(null);
    view7f090173 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
