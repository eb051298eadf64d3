/*
 * Binds a CommonDialogFragment to its layout. The constructor fills mImgDialog, mLabClose and
 * mLabContinue from source and routes clicks on lab_close, lab_continue and img_close to
 * onCloseClick, onContinueClick and onCloseClicked. The three view fields keep the clickable views
 * for unbind, which clears the fragment's fields and listeners and may run only once.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class CommonDialogFragment_ViewBinding implements Unbinder {
  private CommonDialogFragment target;

  private View view2131296640;

  private View view2131296649;

  private View view2131296536;

  public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mImgDialog = Utils.findRequiredViewAsType(source, R.id.img_dialog, "field 'mImgDialog'", ImageView.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is the app's TextView and fails if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.lab_close, "field 'mLabClose' and method 'onCloseClick'");
    target.mLabClose = Utils.castView(view, R.id.lab_close, "field 'mLabClose'", TextView.class);
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_continue, "field 'mLabContinue' and method 'onContinueClick'");
    target.mLabContinue = Utils.castView(view, R.id.lab_continue, "field 'mLabContinue'", TextView.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    // img_close has no field in the fragment, so only a listener is attached to it.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onCloseClicked'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local because this.target is cleared before the fragment's fields are nulled.
    CommonDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDialog = null;
    target.mLabClose = null;
    target.mLabContinue = null;

    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}
