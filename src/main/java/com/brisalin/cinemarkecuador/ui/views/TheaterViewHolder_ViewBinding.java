/*
 * Attaches TheaterViewHolder's four view fields to children of its row layout by id, and clears
 * them again in unbind. findRequiredViewAsType fails in the constructor if an id is absent or the
 * view has another class. Its message names the field involved.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class TheaterViewHolder_ViewBinding implements Unbinder {
  private TheaterViewHolder target;

  public TheaterViewHolder_ViewBinding(TheaterViewHolder target, View source) {
    this.target = target;

    target.mLabTheaterName = Utils.findRequiredViewAsType(source, R.id.lab_theater_name, "field 'mLabTheaterName'", TextView.class);
    target.mLabDistance = Utils.findRequiredViewAsType(source, R.id.lab_distance, "field 'mLabDistance'", TextView.class);
    target.mImageArrow = Utils.findRequiredViewAsType(source, R.id.item_theater, "field 'mImageArrow'", ImageView.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
  }

  @Override
  public void unbind() {
    TheaterViewHolder target = this.target;
    // unbind may run once per binding. target is nulled first, so a second call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references lets the views be released while the holder object itself
    // lives on.
    target.mLabTheaterName = null;
    target.mLabDistance = null;
    target.mImageArrow = null;
    target.mImgFav = null;
  }
}
