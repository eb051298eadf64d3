/*
 * Binds a ServerErrorDialog to its layout. The message label is looked up, the retry label is
 * stored in mLabRetry and wired to onRetryClick, and the close image calls onImageClose. unbind
 * nulls both fields and removes both listeners. It throws if the bindings were already cleared.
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

public class ServerErrorDialog_ViewBinding implements Unbinder {
  private ServerErrorDialog target;

  private View view7f0901cb;

  private View view7f090118;

  @UiThread
  public ServerErrorDialog_ViewBinding(final ServerErrorDialog target, View source) {
    this.target = target;

    View view;
    target.mLabMessage = Utils.findRequiredViewAsType(source, R.id.lab_message, "field 'mLabMessage'", TextView.class);
    // The retry view serves as both the field and the click source, so it is found once and then
    // cast to TextView for mLabRetry.
    view = Utils.findRequiredView(source, R.id.lab_retry, "field 'mLabRetry' and method 'onRetryClick'");
    target.mLabRetry = Utils.castView(view, R.id.lab_retry, "field 'mLabRetry'", TextView.class);
    view7f0901cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onImageClose'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerErrorDialog target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the view
    // fields that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabMessage = null;
    target.mLabRetry = null;

    // Removing the listeners drops each view's captured reference to the dialog.
    view7f0901cb.setOnClickListener(null);
    view7f0901cb = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
