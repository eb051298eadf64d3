/*
 * Connects AddCreditCardActivity's view fields and its add button to the views in a layout, and
 * later disconnects them. The one-argument constructor uses the activity's decor view as the root.
 * The two-argument one looks up each required view by id and expected type, and sets a debounced
 * click listener that calls addCard. unbind may run only once: it clears the fields and the
 * listener, then lets the parent clear its own, and a second call throws IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.widget.CustomFontEditText;
import com.brisalin.cinemarkecuador.ui.widget.CustomTextInputEditText;

public class AddCreditCardActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private AddCreditCardActivity target;

  /**
   * Held so that unbind can remove the click listener set on it.
   */
  private View view7f09016b;

  public AddCreditCardActivity_ViewBinding(AddCreditCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCreditCardActivity_ViewBinding(final AddCreditCardActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or has another type, and its message
    // includes the quoted field name.
    target.mChkSaveCard = Utils.findRequiredViewAsType(source, R.id.chk_save_card, "field 'mChkSaveCard'", CheckBox.class);
    target.mTxtUserName = Utils.findRequiredViewAsType(source, R.id.txt_card_name, "field 'mTxtUserName'", CustomTextInputEditText.class);
    target.mTxtCardNumber = Utils.findRequiredViewAsType(source, R.id.txt_card_number, "field 'mTxtCardNumber'", CustomTextInputEditText.class);
    target.mTxtCardExpirationDate = Utils.findRequiredViewAsType(source, R.id.txt_card_expiration, "field 'mTxtCardExpirationDate'", CustomTextInputEditText.class);
    target.mTxtCardCode = Utils.findRequiredViewAsType(source, R.id.txt_card_code, "field 'mTxtCardCode'", CustomTextInputEditText.class);
    target.mTxtDocument = Utils.findRequiredViewAsType(source, R.id.txt_id_number, "field 'mTxtDocument'", CustomFontEditText.class);
    target.mLabPayu = Utils.findRequiredViewAsType(source, R.id.lab_payu, "field 'mLabPayu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lab_add, "method 'addCard'");
    view7f09016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard();
      }
    });
  }

  @Override
  public void unbind() {
    AddCreditCardActivity target = this.target;
    // Clearing target first marks the binding as used, so any repeat call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChkSaveCard = null;
    target.mTxtUserName = null;
    target.mTxtCardNumber = null;
    target.mTxtCardExpirationDate = null;
    target.mTxtCardCode = null;
    target.mTxtDocument = null;
    target.mLabPayu = null;

    view7f09016b.setOnClickListener(null);
    view7f09016b = null;

    super.unbind();
  }
}
