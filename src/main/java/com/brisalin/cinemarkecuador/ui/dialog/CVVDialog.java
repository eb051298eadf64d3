/*
 * Shows the dialog_cvv layout as a title-less dialog with the app's Dialog style and a transparent
 * window, so only the layout's own shape is visible. Its single action dismisses it.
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

/**
 * Explains where the security code (CVV) of a card is.
 */
public class CVVDialog extends DialogFragment {

  public static CVVDialog newInstance() {
    return new CVVDialog();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_cvv, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // getDialog() is still null in onCreate, so the transparent background is applied here, once
    // the view exists.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_accept) void onContinue() {
    dismiss();
  }
}
