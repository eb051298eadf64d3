/*
 * Binds a RateAppDialogFragment to its layout, routing the not-now label to onContinueClick, the
 * rate label to onRateClick and the close image to onCloseClick. All three views are required in
 * the layout. They are held only so unbind can later remove their listeners and drop the dialog
 * reference.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class RateAppDialogFragment_ViewBinding implements Unbinder {
  private RateAppDialogFragment target;

  private View view2131296699;

  private View view2131296708;

  private View view2131296536;

  public RateAppDialogFragment_ViewBinding(final RateAppDialogFragment target, View source) {
    this.target = target;

    View view;
    // The not-now label calls onContinueClick rather than a handler named after itself.
    view = Utils.findRequiredView(source, R.id.lab_no_now, "method 'onContinueClick'");
    view2131296699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_rate, "method 'onRateClick'");
    view2131296708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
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
    RateAppDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a repeat unbind throw before it reaches the already
    // cleared view fields.
    this.target = null;

    view2131296699.setOnClickListener(null);
    view2131296699 = null;
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
