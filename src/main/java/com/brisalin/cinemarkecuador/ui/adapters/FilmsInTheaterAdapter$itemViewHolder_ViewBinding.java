/*
 * Looks up the four views of a film row by id and assigns them to the holder's fields, and unbind
 * sets those fields back to null. findRequiredViewAsType fails when a view is absent or has
 * another type, and names the field in its message.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class FilmsInTheaterAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private FilmsInTheaterAdapter.itemViewHolder target;

  public FilmsInTheaterAdapter$itemViewHolder_ViewBinding(FilmsInTheaterAdapter.itemViewHolder target,
      View source) {
    this.target = target;

    target.mImgFilm = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mImgFilm'", ImageView.class);
    target.mLabRating = Utils.findRequiredViewAsType(source, R.id.lab_rating, "field 'mLabRating'", TextView.class);
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_name, "field 'mLabTitle'", TextView.class);
    target.mPanelFormats = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormats'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FilmsInTheaterAdapter.itemViewHolder target = this.target;
    // A second unbind call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFilm = null;
    target.mLabRating = null;
    target.mLabTitle = null;
    target.mPanelFormats = null;
  }
}
