/*
 * Hooks the accept label of the CVV dialog to its onContinue method and removes that hook on
 * unbind. The label must be in the layout, because findRequiredView throws otherwise.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class CVVDialog_ViewBinding implements Unbinder {
  private CVVDialog target;

  private View view2131296617;

  public CVVDialog_ViewBinding(final CVVDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lab_accept, "method 'onContinue'");
    view2131296617 = view;
    // The debouncing listener ignores taps that come in quick succession, so a fast double tap
    // calls onContinue once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296617.setOnClickListener(null);
    view2131296617 = null;
  }
}
