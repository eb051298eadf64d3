/*
 * Binds a NoInternetConnection dialog to its layout by finding the retry label and the close image
 * and forwarding their taps to onRetryClick and onImageClose. The views are held only so unbind
 * can remove their listeners. unbind sets target to null first, so a repeat call throws
 * IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class NoInternetConnection_ViewBinding implements Unbinder {
  private NoInternetConnection target;

  private View view2131296715;

  private View view2131296536;

  public NoInternetConnection_ViewBinding(final NoInternetConnection target, View source) {
    this.target = target;

    View view;
    // Both ids are required; a missing one makes construction throw with the handler name in the
    // message.
    view = Utils.findRequiredView(source, R.id.lab_retry, "method 'onRetryClick'");
    view2131296715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onImageClose'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClose();
      }
    });
  }

  @Override
  public void unbind() {
    NoInternetConnection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching each listener drops its captured reference to the dialog.
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
