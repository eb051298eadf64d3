/*
 * Binds SchedulesFragment's film details, theater list, date group and state panels from an
 * inflated layout, and connects three views to fragment methods. The notifications view calls
 * subscribeNotifications, the ranking view calls onRankingClic and the play image calls
 * playTrailer. Each clickable view is also kept in a private field, so unbind can remove its
 * listener after clearing the fragment's fields. Lookups throw on a missing id or the wrong class,
 * so construction stops at the first mismatch.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class SchedulesFragment_ViewBinding implements Unbinder {
  private SchedulesFragment target;

  /**
   * The three view fields exist only for removing listeners; the play image has no fragment field,
   * so playTrailerView is the only reference to it here.
   */
  private View notificationsView;

  private View filmRankingView;

  private View playTrailerView;

  public SchedulesFragment_ViewBinding(final SchedulesFragment target, View source) {
    this.target = target;

    // buttonGetNotifications is stored as a plain View without a cast, so any view class works at
    // lab_get_notifications.
    View view = Utils.findRequiredView(source, R.id.lab_get_notifications, "field 'buttonGetNotifications' and method 'subscribeNotifications'");
    target.buttonGetNotifications = view;
    notificationsView = view;
    // subscribeNotifications takes no argument, so the clicked view passed to doClick is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subscribeNotifications();
      }
    });
    target.mFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mFilmTitle'", TextView.class);
    target.mLabDocRequired = Utils.findRequiredViewAsType(source, R.id.lab_doc_required, "field 'mLabDocRequired'", TextView.class);
    target.mFilmGenre = Utils.findRequiredViewAsType(source, R.id.lab_genre, "field 'mFilmGenre'", TextView.class);
    target.mFilmDuration = Utils.findRequiredViewAsType(source, R.id.lab_duration, "field 'mFilmDuration'", TextView.class);
    // The local view is reused for each clickable lookup; each result is copied into its private
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.film_ranking, "field 'mFilmRanking' and method 'onRankingClic'");
    target.mFilmRanking = Utils.castView(view, R.id.film_ranking, "field 'mFilmRanking'", TextView.class);
    filmRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRankingClic(p0);
      }
    });
    target.mRecyclerTheaters = Utils.findRequiredViewAsType(source, R.id.recycler_theaters, "field 'mRecyclerTheaters'", RecyclerView.class);
    target.mDatesGroup = Utils.findRequiredViewAsType(source, R.id.rb_group_dates, "field 'mDatesGroup'", RadioGroup.class);
    target.mImgFilm = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mImgFilm'", ImageView.class);
    target.mPanelNoSchedules = Utils.findRequiredViewAsType(source, R.id.panel_noschedules, "field 'mPanelNoSchedules'", LinearLayout.class);
    target.mPanelSchedules = Utils.findRequiredViewAsType(source, R.id.panel_schedules, "field 'mPanelSchedules'", LinearLayout.class);
    target.mPanelSubscribed = Utils.findRequiredViewAsType(source, R.id.panel_subscribed, "field 'mPanelSubscribed'", LinearLayout.class);
    target.mLblMovieConditions = Utils.findRequiredViewAsType(source, R.id.lbl_movie_conditions, "field 'mLblMovieConditions'", LinearLayout.class);
    target.lbl_movie_conditions_clic = Utils.findRequiredViewAsType(source, R.id.lbl_movie_conditions_clic, "field 'lbl_movie_conditions_clic'", TextView.class);
    // Only a method is bound here, not a field, and the description says so in the missing-view
    // message.
    view = Utils.findRequiredView(source, R.id.img_play, "method 'playTrailer'");
    playTrailerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTrailer();
      }
    });
  }

  @Override
  public void unbind() {
    SchedulesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonGetNotifications = null;
    target.mFilmTitle = null;
    target.mLabDocRequired = null;
    target.mFilmGenre = null;
    target.mFilmDuration = null;
    target.mFilmRanking = null;
    target.mRecyclerTheaters = null;
    target.mDatesGroup = null;
    target.mImgFilm = null;
    target.mPanelNoSchedules = null;
    target.mPanelSchedules = null;
    target.mPanelSubscribed = null;
    target.mLblMovieConditions = null;
    target.lbl_movie_conditions_clic = null;

    // Detaching each listener stops the views from holding the fragment through the captured
    // target. These fields are non-null whenever the constructor completed.
    notificationsView.setOnClickListener(null);
    notificationsView = null;
    filmRankingView.setOnClickListener(null);
    filmRankingView = null;
    playTrailerView.setOnClickListener(null);
    playTrailerView = null;
  }
}
