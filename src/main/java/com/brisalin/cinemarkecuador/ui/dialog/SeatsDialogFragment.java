/*
 * Shows the chosen seats, optionally under a message, and asks the user to continue or close.
 * newInstance stores the analytics handle, text and listener in plain fields rather than in
 * arguments. Continuing logs an analytics event, dismisses the dialog and then calls the listener.
 * Both close controls only log an event and dismiss.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Asks to confirm the selected seats before they are reserved.
 */
public class SeatsDialogFragment extends DialogFragment {

  @BindView(R.id.lab_seats) TextView mLabSeats;

  FirebaseAnalytics mAnalytics;
  String mChairs;
  String mMessage;
  /**
   * Optional; when it is null, continuing only dismisses the dialog.
   */
  CommonDialogFragment.onContinuePressed mListener;

  public static SeatsDialogFragment newInstance(FirebaseAnalytics analytics, String chairs,
      String message, CommonDialogFragment.onContinuePressed listener) {
    SeatsDialogFragment f = new SeatsDialogFragment();
    f.mAnalytics = analytics;
    f.mChairs = chairs;
    f.mMessage = message;
    f.mListener = listener;
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_seats, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // With message "Confirm" and chairs "A1, A2" the label reads "Confirm" and "A1, A2" on two
    // lines; with a null message it shows only the chairs.
    mLabSeats.setText(mMessage != null ? String.format("%s\n%s", mMessage, mChairs) : mChairs);
    // A tap outside the dialog does nothing, so the user has to choose a button; back still
    // cancels, since the dialog keeps the default cancelable setting.
    getDialog().setCanceledOnTouchOutside(false);
    // Clears the window background so that only the layout's own drawing is seen.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  private void sendAnalytics(String event) {
    // Analytics is optional; with a null handle, clicks still work but nothing is logged.
    if (mAnalytics != null) {
      Bundle bundle = new Bundle();
      // Every event from this dialog carries this same parameter; only the event name tells
      // continue from close.
      bundle.putString("Tipo", "press_clicked");
      mAnalytics.logEvent(event, bundle);
    }
  }

  @OnClick(R.id.lab_continue) void onContinueClick() {
    sendAnalytics("Continua");
    // The dialog is dismissed before the listener runs, so the listener never acts while the
    // dialog is still showing.
    dismiss();
    if (mListener != null) {
      mListener.onContinueClickPressed();
    }
  }

  /**
   * This label and the close image below do the same thing and log the same event.
   */
  @OnClick(R.id.lab_close) void onCloseClick() {
    sendAnalytics("Cerrar");
    dismiss();
  }

  @OnClick(R.id.img_close) void onCloseClicked() {
    sendAnalytics("Cerrar");
    dismiss();
  }
}
