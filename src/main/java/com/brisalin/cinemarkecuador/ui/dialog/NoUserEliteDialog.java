/*
 * Shows a prompt for users without an elite card, with the card price taken from stored
 * configuration and options to close, view benefits or sign up. onCreateView binds the layout,
 * then onViewCreated clears the window background and fills in the price label. The close image
 * and the cancel label share one handler. The benefits action replaces this dialog with a
 * BenefitsDialog on the same fragment manager.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.IntentHelper;
import com.brisalin.cinemarkecuador.util.Util;

public class NoUserEliteDialog extends BaseDialogFragment {

  @BindView(R.id.lab_value)
  TextView mLabCardValue;

  public NoUserEliteDialog() {
  }

  public static NoUserEliteDialog newInstance() {
    Bundle args = new Bundle();
    NoUserEliteDialog fragment = new NoUserEliteDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setStyle(STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.dialog_user_nocard, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @OnClick({ R.id.img_close, R.id.lab_cancel })
  void onContinue() {
    dismiss();
  }

  @OnClick(R.id.lab_benefits)
  void onContinueBenefits() {
    dismiss();
    // The benefits dialog is shown under the tag benefits_dialog after this one has been
    // dismissed.
    BenefitsDialog.Companion.newInstance().show(getFragmentManager(), "benefits_dialog");
  }

  @OnClick(R.id.lab_register)
  void onRegister() {
    // The extras tell the sign-up screen that the user has no card and pass the home_flow string
    // as the sign-up method; unlike the other actions, this one leaves the dialog open.
    Bundle extras = new Bundle();
    extras.putBoolean("com.cinemark.signup.usernocard", true);
    extras.putString("com.cinemark.signup.method", getString(R.string.home_flow));
    IntentHelper.goToSignUp(getActivity(), extras);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    loadDetails();
  }

  private void loadDetails() {
    // elitePriceCard must hold a number: parseDouble throws NumberFormatException on an empty or
    // non-numeric value and NullPointerException on null. The parsed price goes through
    // removeDecimals before it fills the lab_register_now format string.
    mLabCardValue.setText(mLabCardValue.getContext()
        .getString(R.string.lab_register_now,
            Util.removeDecimals(Double.parseDouble(Util.getKeyFromDatabase("elitePriceCard")))));
  }
}
