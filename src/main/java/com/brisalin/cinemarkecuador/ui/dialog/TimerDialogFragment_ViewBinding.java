/*
 * Binds a TimerDialogFragment to its layout. mLabTime receives the time label, the continue label
 * calls onContinueClick, and the close image calls onCloseClick. The two clickable views are kept
 * here so unbind can remove their listeners. unbind also nulls mLabTime and throws if it is called
 * twice.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class TimerDialogFragment_ViewBinding implements Unbinder {
  private TimerDialogFragment target;

  private View view7f090189;

  private View view7f090118;

  @UiThread
  public TimerDialogFragment_ViewBinding(final TimerDialogFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no lab_time view or that view is not this TextView type; the
    // message names mLabTime.
    target.mLabTime = Utils.findRequiredViewAsType(source, R.id.lab_time, "field 'mLabTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lab_continue, "method 'onContinueClick'");
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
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
  @CallSuper
  public void unbind() {
    TimerDialogFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTime = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // classes.
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
