/*
 * Binds a MidnightDialogFragment to its layout by finding the continue label and the close image
 * in the root view and forwarding their taps to onContinueClick and onCloseClick. The two views
 * are kept in fields only so unbind can detach their listeners. A second call to unbind throws
 * IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class MidnightDialogFragment_ViewBinding implements Unbinder {
  private MidnightDialogFragment target;

  private View view2131296649;

  private View view2131296536;

  public MidnightDialogFragment_ViewBinding(final MidnightDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if lab_continue is absent, naming the method in the message, so a
    // layout without this id fails when it is bound.
    view = Utils.findRequiredView(source, R.id.lab_continue, "method 'onContinueClick'");
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClick'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    MidnightDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener drops the fragment reference that the anonymous listener captured.
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
