/*
 * Connects the room screen's layout to its fragment: chair layouts and their label, film title,
 * theater, date and image, a formats panel, the distancing message and its container, two update
 * labels, the imgHelp, imgHelpOne and imgFpc images, and a click handler on the ranking view. The
 * constructor fills every field, and unbind clears them and the listener, so the fragment may use
 * these fields only between those two calls.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextViewBold;

public class NewRoomCinemaFragment_ViewBinding implements Unbinder {
  private NewRoomCinemaFragment target;

  /**
   * Kept only so unbind can remove the ranking view's listener; the view itself is not a field on
   * the fragment.
   */
  private android.view.View view7f0900e7;

  public NewRoomCinemaFragment_ViewBinding(final NewRoomCinemaFragment target,
      android.view.View source) {
    this.target = target;

    android.view.View view;
    target.mLinearChairs = Utils.findRequiredViewAsType(source, R.id.linear_chair, "field 'mLinearChairs'", LinearLayout.class);
    // Two TextView types are in play. mLabChairsSelected, textMapBanner and txtMessageDistancing
    // use android.widget.TextView, while the title, theater and date fields use the app's own
    // TextView, written with its full name to avoid a clash with the import.
    target.mLabChairsSelected = Utils.findRequiredViewAsType(source, R.id.lab_chairs, "field 'mLabChairsSelected'", TextView.class);
    target.mPanelRelativeChairs = Utils.findRequiredViewAsType(source, R.id.relative_chairs, "field 'mPanelRelativeChairs'", RelativeLayout.class);
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", com.brisalin.cinemarkecuador.ui.views.TextView.class);
    target.mLabTheater = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabTheater'", com.brisalin.cinemarkecuador.ui.views.TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", com.brisalin.cinemarkecuador.ui.views.TextView.class);
    target.mPanelFormat = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormat'", LinearLayout.class);
    target.mFilmImage = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mFilmImage'", ImageView.class);
    target.textMapBanner = Utils.findRequiredViewAsType(source, R.id.text_map_banner, "field 'textMapBanner'", TextView.class);
    target.txtMessageDistancing = Utils.findRequiredViewAsType(source, R.id.lab_message_distancing, "field 'txtMessageDistancing'", TextView.class);
    target.contentDistancing = Utils.findRequiredViewAsType(source, R.id.content_distancing, "field 'contentDistancing'", ConstraintLayout.class);
    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // requested class, such as TextViewBold here.
    target.labUpdateLess = Utils.findRequiredViewAsType(source, R.id.lab_update_less, "field 'labUpdateLess'", TextViewBold.class);
    target.labUpdateMore = Utils.findRequiredViewAsType(source, R.id.lab_update_more, "field 'labUpdateMore'", TextViewBold.class);
    target.imageHelp = Utils.findRequiredViewAsType(source, R.id.imgHelp, "field 'imageHelp'", ImageView.class);
    target.imgHelpOne = Utils.findRequiredViewAsType(source, R.id.imgHelpOne, "field 'imgHelpOne'", ImageView.class);
    target.imgFpc = Utils.findRequiredViewAsType(source, R.id.imgFpc, "field 'imgFpc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.film_ranking, "method 'onRankingClic'");
    view7f0900e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        // Unlike the other click bindings here, this handler receives the clicked view, passed
        // through as p0.
        target.onRankingClic(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewRoomCinemaFragment target = this.target;
    // A second unbind throws; the local copy keeps the fragment reachable while its fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearChairs = null;
    target.mLabChairsSelected = null;
    target.mPanelRelativeChairs = null;
    target.mFilmTitle = null;
    target.mLabTheater = null;
    target.mLabDate = null;
    target.mPanelFormat = null;
    target.mFilmImage = null;
    target.textMapBanner = null;
    target.txtMessageDistancing = null;
    target.contentDistancing = null;
    target.labUpdateLess = null;
    target.labUpdateMore = null;
    target.imageHelp = null;
    target.imgHelpOne = null;
    target.imgFpc = null;

    // Detaching the listener before dropping the reference stops a later click on the ranking view
    // from reaching a fragment whose fields are null.
    view7f0900e7.setOnClickListener(null);
    view7f0900e7 = null;
  }
}
