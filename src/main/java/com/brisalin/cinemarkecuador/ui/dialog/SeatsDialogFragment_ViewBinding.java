/*
 * Attaches a SeatsDialogFragment to its layout. It fills mLabSeats and routes clicks from three
 * views to onContinueClick, onCloseClick and onCloseClicked. Each clickable view is held here so
 * unbind can remove its listener and clear the fragment's field in one pass. unbind throws if it
 * is run a second time.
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

public class SeatsDialogFragment_ViewBinding implements Unbinder {
  private SeatsDialogFragment target;

  private View view7f090189;

  private View view7f090180;

  private View view7f090118;

  @UiThread
  public SeatsDialogFragment_ViewBinding(final SeatsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mLabSeats = Utils.findRequiredViewAsType(source, R.id.lab_seats, "field 'mLabSeats'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lab_continue, "method 'onContinueClick'");
    view7f090189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // This id is given as a literal number. Like the others, it must exist in source, or
    // construction throws before the close image gets its handler.
    view = Utils.findRequiredView(source, 2131296640, "method 'onCloseClick'");
    view7f090180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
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
    SeatsDialogFragment target = this.target;
    // A null target means unbind already ran. A second call therefore fails here instead of
    // calling setOnClickListener on the view fields that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabSeats = null;

    // Each listener holds the fragment through its captured target, so removing it lets the
    // fragment be collected while the views live on.
    view7f090189.setOnClickListener(null);
    view7f090189 = null;
    view7f090180.setOnClickListener(null);
    view7f090180 = null;
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
  }
}
