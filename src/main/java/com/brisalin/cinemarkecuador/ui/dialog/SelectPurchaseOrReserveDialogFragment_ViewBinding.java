/*
 * Binds SelectPurchaseOrReserveDialogFragment to its layout. mLabReserve gets the reserve label,
 * and the reserve label, buy label and close image each call the matching fragment method on
 * click. ButterKnife.bind in the fragment's onCreateView creates this object, so the field is set
 * before onViewCreated hides it. unbind clears the field and all three listeners, and throws if it
 * is called again.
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

public class SelectPurchaseOrReserveDialogFragment_ViewBinding implements Unbinder {
  private SelectPurchaseOrReserveDialogFragment target;

  private View view7f0901c9;

  private View view7f090172;

  private View view7f090118;

  @UiThread
  public SelectPurchaseOrReserveDialogFragment_ViewBinding(
      final SelectPurchaseOrReserveDialogFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. The same view instance is cast to
    // TextView for mLabReserve and also gets the reserve listener.
    view = Utils.findRequiredView(source, R.id.lab_reserve, "field 'mLabReserve' and method 'onReserveClick'");
    target.mLabReserve = Utils.castView(view, R.id.lab_reserve, "field 'mLabReserve'", TextView.class);
    view7f0901c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReserveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_buy, "method 'onBuyClick'");
    view7f090172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClicked'");
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPurchaseOrReserveDialogFragment target = this.target;
    // The guard makes a second unbind throw rather than reach the listener views that the first
    // call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabReserve = null;

    // Dropping the listeners removes the reference to the fragment that the anonymous classes
    // captured, so the views no longer keep it alive.
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f090172.setOnClickListener(null);
    view7f090172 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
