/*
 * Wires the seven view fields of a theater list row holder to views found by id in the row's view,
 * and clears them again on unbind. The constructor looks up each id with findRequiredViewAsType,
 * which throws if a view is missing or of the wrong type, so the row layout must contain all seven
 * ids. unbind may run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class TheatersByCityAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private TheatersByCityAdapter.itemViewHolder target;

  public TheatersByCityAdapter$itemViewHolder_ViewBinding(TheatersByCityAdapter.itemViewHolder target,
      View source) {
    this.target = target;

    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTitle'", TextView.class);
    target.mPanelTheater = Utils.findRequiredViewAsType(source, R.id.panel_theater, "field 'mPanelTheater'", LinearLayout.class);
    target.mLabPhone = Utils.findRequiredViewAsType(source, R.id.lab_phone, "field 'mLabPhone'", TextView.class);
    target.mLabDistance = Utils.findRequiredViewAsType(source, R.id.lab_distance, "field 'mLabDistance'", TextView.class);
    target.mLabAddress = Utils.findRequiredViewAsType(source, R.id.lab_address, "field 'mLabAddress'", TextView.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
    target.mImgTheater = Utils.findRequiredViewAsType(source, R.id.img_theater, "field 'mImgTheater'", ImageView.class);
  }

  @Override
  public void unbind() {
    TheatersByCityAdapter.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the check above instead of
    // nulling the fields a second time.
    this.target = null;

    target.mLabTitle = null;
    target.mPanelTheater = null;
    target.mLabPhone = null;
    target.mLabDistance = null;
    target.mLabAddress = null;
    target.mImgFav = null;
    target.mImgTheater = null;
  }
}
