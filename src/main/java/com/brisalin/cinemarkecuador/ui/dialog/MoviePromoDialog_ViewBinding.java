/*
 * Wires a MoviePromoDialog to its inflated layout. The constructor assigns the six display views
 * to the dialog's fields, uses the buy label both as a field and as a click source, and sends skip
 * taps to onSkip. Only the two clickable views are remembered here. unbind nulls every field it
 * set on the dialog, detaches both listeners and marks the binding cleared, so a second call
 * throws.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class MoviePromoDialog_ViewBinding implements Unbinder {
  private MoviePromoDialog target;

  private View view2131296626;

  private View view2131296730;

  public MoviePromoDialog_ViewBinding(final MoviePromoDialog target, View source) {
    this.target = target;

    View view;
    // viewLineaTitle is taken as a plain View with no type check, while the other fields are
    // checked against their declared classes; a view of the wrong class makes binding throw.
    target.viewLineaTitle = Utils.findRequiredView(source, R.id.viewLineaTitle, "field 'viewLineaTitle'");
    target.relativeMoviePromo = Utils.findRequiredViewAsType(source, R.id.relative_movie_promo, "field 'relativeMoviePromo'", RelativeLayout.class);
    target.relativeShadowMovie = Utils.findRequiredViewAsType(source, R.id.relative_shadow_movie, "field 'relativeShadowMovie'", RelativeLayout.class);
    target.mLabFilm = Utils.findRequiredViewAsType(source, R.id.film_title, "field 'mLabFilm'", TextView.class);
    target.mImgFilm = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mImgFilm'", ImageView.class);
    target.mLabMovieCat = Utils.findRequiredViewAsType(source, R.id.lab_movie_cat, "field 'mLabMovieCat'", TextView.class);
    // The buy label is looked up once and used both for the mLabBuy field and for the click
    // listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.lab_buy, "field 'mLabBuy' and method 'onBuyClick'");
    // castView throws, naming the field in its message, if the view is not the app's TextView
    // class.
    target.mLabBuy = Utils.castView(view, R.id.lab_buy, "field 'mLabBuy'", TextView.class);
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_skip, "method 'onSkip'");
    view2131296730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkip();
      }
    });
  }

  @Override
  public void unbind() {
    MoviePromoDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are nulled first so the fragment stops holding views from the discarded
    // layout.
    target.viewLineaTitle = null;
    target.relativeMoviePromo = null;
    target.relativeShadowMovie = null;
    target.mLabFilm = null;
    target.mImgFilm = null;
    target.mLabMovieCat = null;
    target.mLabBuy = null;

    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
  }
}
