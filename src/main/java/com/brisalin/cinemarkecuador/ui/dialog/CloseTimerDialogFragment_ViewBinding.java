/*
 * Connects a CloseTimerDialogFragment to its inflated layout. The constructor looks up the
 * continue label and the close image inside source and routes their clicks to the fragment's
 * onContinueClick and onCloseClick. The two view fields keep those views so that unbind can detach
 * both listeners later, and unbind may run only once.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class CloseTimerDialogFragment_ViewBinding implements Unbinder {
  private CloseTimerDialogFragment target;

  private View view2131296649;

  private View view2131296536;

  public CloseTimerDialogFragment_ViewBinding(final CloseTimerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with a message naming the method, if source has no view with this
    // id, so a layout without lab_continue cannot be bound.
    view = Utils.findRequiredView(source, R.id.lab_continue, "method 'onContinueClick'");
    view2131296649 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable has been posted on the
    // main thread, so a quick double tap calls onContinueClick once.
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
    // target is cleared first so that a second unbind throws instead of running again; removing
    // the listeners then drops the views' references to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
