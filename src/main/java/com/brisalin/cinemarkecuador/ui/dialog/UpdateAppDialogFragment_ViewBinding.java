/*
 * Binds the dialog's close image so that a click calls CloseDialog on the fragment; unbind removes
 * that listener and drops both references, and it may run only once.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class UpdateAppDialogFragment_ViewBinding implements Unbinder {
  private UpdateAppDialogFragment target;

  private android.view.View view7f090118;

  public UpdateAppDialogFragment_ViewBinding(final UpdateAppDialogFragment target,
      android.view.View source) {
    this.target = target;

    android.view.View view;
    // findRequiredView throws if the layout has no img_close, and the description string names the
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'CloseDialog'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.CloseDialog();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
