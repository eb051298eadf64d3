/*
 * Shows the dialog_midnight layout as a title-less, transparent dialog for one session at one
 * theater. newInstance stores the listener, session and theater in plain fields. Continue
 * dismisses and passes theater and session to the listener's Theater overload, while close only
 * dismisses. Outside taps do not close it, but back still does, since the dialog stays cancelable.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.domain.FilmByCity;
import com.brisalin.cinemarkecuador.domain.Session;
import com.brisalin.cinemarkecuador.domain.Theater;

/**
 * Reminds that a midnight session belongs to the night of the previous day before going on with
 * it.
 */
public class MidnightDialogFragment extends DialogFragment {

  /**
   * These fields are not in the arguments bundle, so after the system recreates the dialog they
   * are null and continue only dismisses.
   */
  onContinue mListener;
  Session mSession;
  Theater mTheater;

  /**
   * Told when the user goes on with a midnight session.
   */
  public interface onContinue {
    void midnightContinue(FilmByCity filmByCity, Session session);

    void midnightContinue(Theater theater, Session session);
  }

  /**
   * Told by the schedules of a theater once its movies are ready.
   */
  public interface onProcessMovies {
    void moviesProcessed();
  }

  public static MidnightDialogFragment newInstance(onContinue listener, Session session,
      Theater theater) {
    MidnightDialogFragment f = new MidnightDialogFragment();
    f.mListener = listener;
    f.mSession = session;
    f.mTheater = theater;
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_midnight, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_continue) void onContinueClick() {
    dismiss();
    if (mListener != null) {
      // dismiss() comes first, so the listener runs while the dialog is already being removed.
      // mTheater is whatever newInstance was given, null included.
      mListener.midnightContinue(mTheater, mSession);
    }
  }

  @OnClick(R.id.img_close) void onCloseClick() {
    dismiss();
  }
}
