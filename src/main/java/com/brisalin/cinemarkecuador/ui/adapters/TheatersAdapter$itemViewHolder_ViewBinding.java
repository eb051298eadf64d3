/*
 * Fills the title label, row container and star image of a TheatersAdapter holder from a row view,
 * throwing if any id is missing or has another type. unbind nulls the three fields and may run
 * only once.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextViewLight;

public class TheatersAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private TheatersAdapter.itemViewHolder target;

  public TheatersAdapter$itemViewHolder_ViewBinding(TheatersAdapter.itemViewHolder target,
      View source) {
    this.target = target;

    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_theater_name, "field 'mLabTitle'", TextViewLight.class);
    target.mItem = Utils.findRequiredViewAsType(source, R.id.item_theater, "field 'mItem'", LinearLayout.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
  }

  @Override
  public void unbind() {
    TheatersAdapter.itemViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTitle = null;
    target.mItem = null;
    target.mImgFav = null;
  }
}
