/*
 * Attaches the accept button of CinemodeDialogFragment to onContinueClick and its close image to
 * onCloseClick, each through a debouncing listener. Both ids are required, so findRequiredView
 * throws if the layout lacks either. unbind detaches both listeners and throws if it is called a
 * second time.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class CinemodeDialogFragment_ViewBinding implements Unbinder {
  private CinemodeDialogFragment target;

  private View view2131296649;

  private View view2131296536;

  public CinemodeDialogFragment_ViewBinding(final CinemodeDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onContinueClick'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat unbind fail at the check above.
    target = null;

    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
