/*
 * Connects each list row view to the fields of a FavTheatersAdapter.itemViewHolder and later
 * releases them. The constructor looks up eight child views by id in the row and stores them in
 * the holder. unbind clears those fields and this object's own reference, so it can run only once
 * per binding.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class FavTheatersAdapter$itemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private FavTheatersAdapter.itemViewHolder target;

  public FavTheatersAdapter$itemViewHolder_ViewBinding(FavTheatersAdapter.itemViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, with the
    // quoted field name in the message.
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTitle'", TextView.class);
    target.mLabPhone = Utils.findRequiredViewAsType(source, R.id.lab_phone, "field 'mLabPhone'", TextView.class);
    target.mLabDistance = Utils.findRequiredViewAsType(source, R.id.lab_distance, "field 'mLabDistance'", TextView.class);
    target.mLabAddress = Utils.findRequiredViewAsType(source, R.id.lab_address, "field 'mLabAddress'", TextView.class);
    target.mImgFav = Utils.findRequiredViewAsType(source, R.id.img_fav, "field 'mImgFav'", ImageView.class);
    target.mPanel = Utils.findRequiredViewAsType(source, R.id.panel_theater, "field 'mPanel'", LinearLayout.class);
    target.mImgTheater = Utils.findRequiredViewAsType(source, R.id.img_theater, "field 'mImgTheater'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FavTheatersAdapter.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTitle = null;
    target.mLabPhone = null;
    target.mLabDistance = null;
    target.mLabAddress = null;
    target.mImgFav = null;
    target.mPanel = null;
    target.mImgTheater = null;
    target.progressLoading = null;
  }
}
