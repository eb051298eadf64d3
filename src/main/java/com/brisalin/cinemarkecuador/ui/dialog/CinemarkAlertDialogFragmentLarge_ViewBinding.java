/*
 * Hooks the close image of the large alert dialog to onCloseClick when the layout has one, and
 * unhooks it on unbind. Here findViewById may return null, and view2131296536 then stays null.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.brisalin.cinemarkecuador.R;

public class CinemarkAlertDialogFragmentLarge_ViewBinding implements Unbinder {
  private CinemarkAlertDialogFragmentLarge target;

  private View view2131296536;

  public CinemarkAlertDialogFragmentLarge_ViewBinding(final CinemarkAlertDialogFragmentLarge target,
      View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.img_close);
    if (view != null) {
      view2131296536 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The null check covers layouts without img_close, where no listener was ever set.
    if (view2131296536 != null) {
      view2131296536.setOnClickListener(null);
      view2131296536 = null;
    }
  }
}
