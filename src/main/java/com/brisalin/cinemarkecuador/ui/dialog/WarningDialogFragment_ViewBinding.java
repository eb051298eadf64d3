/*
 * Connects a warning dialog's layout to its fragment. The constructor fills the image and message
 * fields and attaches debounced click handlers for continue and close, and unbind reverses all of
 * it. The fragment's fields are valid only between those two calls.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class WarningDialogFragment_ViewBinding implements Unbinder {
  private WarningDialogFragment target;

  private android.view.View view7f090189;

  private android.view.View view7f090118;

  public WarningDialogFragment_ViewBinding(final WarningDialogFragment target,
      android.view.View source) {
    this.target = target;

    android.view.View view;
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mLabMessage = Utils.findRequiredViewAsType(source, R.id.lab_update_info, "field 'mLabMessage'", TextView.class);
    // The two clickable views are not fields on the fragment, so they are kept here, where unbind
    // can still reach them to remove their listeners.
    view = Utils.findRequiredView(source, R.id.lab_btn_continuar, "method 'onContinueClick'");
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable after this.target is cleared, so its fields can
    // still be nulled; a second call throws.
    WarningDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mLabMessage = null;

    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
