/*
 * Wires a movie row's holder to its layout. The constructor looks up the poster image and the card
 * by id and fails if either view is missing or has another type. It then loads the placeholder
 * drawable through the view's context. unbind clears the two view fields.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class MoviesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoviesAdapter.ViewHolder target;

  public MoviesAdapter$ViewHolder_ViewBinding(MoviesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImgFilm = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mImgFilm'", ImageView.class);
    target.mCardMovie = Utils.findRequiredViewAsType(source, R.id.card_film, "field 'mCardMovie'", CardView.class);
    Context context = source.getContext();
    target.placeHolder = ContextCompat.getDrawable(context, R.drawable.placeholder_film_page);
  }

  @Override
  public void unbind() {
    MoviesAdapter.ViewHolder target = this.target;
    // The holder reference is dropped on the first call, so calling unbind a second time finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgFilm = null;
    target.mCardMovie = null;
  }
}
