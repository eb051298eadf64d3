/*
 * Fills the card-row holder's view fields by looking up each view by id in the source view and
 * casting it to the field's type, and clears those fields again on unbind. Binding happens once,
 * in the constructor. The target reference is what marks the binding as live, so unbind can run
 * only once.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;

public class CardsAdapter$itemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private CardsAdapter.itemViewHolder target;

  public CardsAdapter$itemViewHolder_ViewBinding(CardsAdapter.itemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source or the view has another type,
    // Utils.findRequiredViewAsType throws and names the field in its message, so a layout that
    // drops any of these ids fails here.
    target.mLabCardName = Utils.findRequiredViewAsType(source, R.id.lab_card_name, "field 'mLabCardName'", TextView.class);
    target.mLabCardNumber = Utils.findRequiredViewAsType(source, R.id.lab_card_number, "field 'mLabCardNumber'", TextView.class);
    target.mImgCard = Utils.findRequiredViewAsType(source, R.id.img_card, "field 'mImgCard'", ImageView.class);
    target.mImgCardDelete = Utils.findRequiredViewAsType(source, R.id.ic_card_delete, "field 'mImgCardDelete'", ImageView.class);
    target.mImgWarning = Utils.findRequiredViewAsType(source, R.id.ic_warning, "field 'mImgWarning'", ImageView.class);
    target.mChkCardSelected = Utils.findRequiredViewAsType(source, R.id.chk_card_selected, "field 'mChkCardSelected'", CheckBox.class);
    target.mPanelCard = Utils.findRequiredViewAsType(source, R.id.panel_card, "field 'mPanelCard'", ConstraintLayout.class);
    target.mLabUnverified = Utils.findRequiredViewAsType(source, R.id.lab_unverified, "field 'mLabUnverified'", TextView.class);
    target.mLabVerified = Utils.findRequiredViewAsType(source, R.id.lab_verified, "field 'mLabVerified'", TextViewBold.class);
    target.mImgOptions = Utils.findRequiredViewAsType(source, R.id.img_options, "field 'mImgOptions'", ImageView.class);
  }

  @Override
  public void unbind() {
    CardsAdapter.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw at the check above instead of
    // running twice.
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.mLabCardName = null;
    target.mLabCardNumber = null;
    target.mImgCard = null;
    target.mImgCardDelete = null;
    target.mImgWarning = null;
    target.mChkCardSelected = null;
    target.mPanelCard = null;
    target.mLabUnverified = null;
    target.mLabVerified = null;
    target.mImgOptions = null;
  }
}
