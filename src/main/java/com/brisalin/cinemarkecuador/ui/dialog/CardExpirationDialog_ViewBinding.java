/*
 * Binds the username and expiry labels of the card expiration dialog and attaches three click
 * handlers. The accept button and the close image both call onContinue, and the benefits label
 * calls onContinueBenefits. Each view is looked up with a required lookup that throws if the id is
 * missing. unbind nulls the two label fields on the dialog, detaches all three listeners and may
 * run only once.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class CardExpirationDialog_ViewBinding implements Unbinder {
  private CardExpirationDialog target;

  /**
   * Kept so unbind can detach the accept button's listener; view2131296536 and view2131296624 do
   * the same for the close image and the benefits label.
   */
  private View view2131296649;

  private View view2131296536;

  private View view2131296624;

  public CardExpirationDialog_ViewBinding(final CardExpirationDialog target, View source) {
    this.target = target;

    View view;
    target.mLabUsername = Utils.findRequiredViewAsType(source, R.id.lab_username, "field 'mLabUsername'", TextView.class);
    target.mLabExpDate = Utils.findRequiredViewAsType(source, R.id.lab_exp_date, "field 'mLabExpDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onContinue'");
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    // The close image runs the same onContinue as the accept button, so both taps behave alike.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onContinue'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_benefits, "method 'onContinueBenefits'");
    view2131296624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueBenefits();
      }
    });
  }

  @Override
  public void unbind() {
    CardExpirationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind fails the check above.
    this.target = null;

    target.mLabUsername = null;
    target.mLabExpDate = null;

    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
  }
}
