/*
 * Assigns the format image view of a FormatsAdapter row to the holder by id and clears it on
 * unbind; a second unbind throws because target is already null.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class FormatsAdapter$formatsViewHolder_ViewBinding implements Unbinder {
  private FormatsAdapter.formatsViewHolder target;

  public FormatsAdapter$formatsViewHolder_ViewBinding(FormatsAdapter.formatsViewHolder target,
      View source) {
    this.target = target;

    target.mImgFormat = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgFormat'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormatsAdapter.formatsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFormat = null;
  }
}
