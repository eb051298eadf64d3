/*
 * Connects a LostTariffSelectedDialog to its inflated layout. The constructor looks up the message
 * label and three clickable views in the given root and keeps each clickable view in a field. It
 * routes their taps to the dialog's onContinueSelected, onDismiss and onClose methods. unbind must
 * be called at most once after construction; it detaches the listeners and clears the references
 * so the dialog and its views can be released.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class LostTariffSelectedDialog_ViewBinding implements Unbinder {
  private LostTariffSelectedDialog target;

  private View view2131296649;

  private View view2131296627;

  private View view2131296536;

  /**
   * Every lookup throws an exception naming the field or method when its id is missing from
   * source, so the layout must contain all four ids.
   */
  public LostTariffSelectedDialog_ViewBinding(final LostTariffSelectedDialog target, View source) {
    this.target = target;

    View view;
    target.mLabMessage = Utils.findRequiredViewAsType(source, R.id.lab_message, "field 'mLabMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lab_continue, "method 'onContinueSelected'");
    view2131296649 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after an accepted
    // one, so a quick double tap calls the dialog method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_cancel, "method 'onDismiss'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClose'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    LostTariffSelectedDialog target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabMessage = null;

    // The anonymous listeners capture target, so removing them is what stops these views from
    // keeping the dialog reachable.
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
