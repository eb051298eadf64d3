/*
 * Binds an InfoDialogFragment to its layout. The constructor fills mLabMessage, mImgClose and
 * mImgDefault from source and routes clicks on img_close to onCloseClick and clicks on
 * lab_continue to onContinueClick. unbind nulls those fields, removes both listeners and throws if
 * it is called a second time.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class InfoDialogFragment_ViewBinding implements Unbinder {
  private InfoDialogFragment target;

  private View view2131296536;

  private View view2131296649;

  public InfoDialogFragment_ViewBinding(final InfoDialogFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a wrong view type throws, naming the field in the
    // message.
    target.mLabMessage = Utils.findRequiredViewAsType(source, R.id.lab_update_info, "field 'mLabMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'mImgClose' and method 'onCloseClick'");
    target.mImgClose = Utils.castView(view, R.id.img_close, "field 'mImgClose'", ImageView.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    // mImgDefault has no click handler, so only the field is set.
    target.mImgDefault = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImgDefault'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lab_continue, "method 'onContinueClick'");
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    InfoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so a repeated call fails the check above.
    this.target = null;

    target.mLabMessage = null;
    target.mImgClose = null;
    target.mImgDefault = null;

    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
  }
}
