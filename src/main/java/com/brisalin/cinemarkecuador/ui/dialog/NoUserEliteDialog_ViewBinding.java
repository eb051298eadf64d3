/*
 * Attaches a NoUserEliteDialog to its layout. The price label is assigned to the dialog's field,
 * and four clickable views get listeners that call the dialog's handlers. The cancel label and the
 * close image both call onContinue, the benefits label calls onContinueBenefits and the register
 * label calls onRegister. Each clickable view is kept in its own field so unbind can remove every
 * listener after clearing the dialog's field.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class NoUserEliteDialog_ViewBinding implements Unbinder {
  private NoUserEliteDialog target;

  private View view2131296627;

  private View view2131296536;

  private View view2131296624;

  private View view2131296711;

  public NoUserEliteDialog_ViewBinding(final NoUserEliteDialog target, View source) {
    this.target = target;

    View view;
    // The label must be the app's TextView class, or binding throws.
    target.mLabCardValue = Utils.findRequiredViewAsType(source, R.id.lab_value, "field 'mLabCardValue'", TextView.class);
    // Two separate listener objects end up in the same onContinue method, one for lab_cancel and
    // one for img_close.
    view = Utils.findRequiredView(source, R.id.lab_cancel, "method 'onContinue'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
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
    view = Utils.findRequiredView(source, R.id.lab_register, "method 'onRegister'");
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
  }

  @Override
  public void unbind() {
    NoUserEliteDialog target = this.target;
    // Clearing target before anything else marks the binding as used, so a second unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabCardValue = null;

    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
  }
}
