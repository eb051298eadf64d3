/*
 * Shows the member's name and card expiry in a title-less, transparent dialog. Both values are
 * read from shared preferences each time the view is created. Accept and the close icon only
 * dismiss. The benefits label dismisses and then opens BenefitsDialog on the same fragment
 * manager.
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
import com.brisalin.cinemarkecuador.util.DateUtils;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;

/**
 * The member's loyalty card: holder name and expiry date, with a link to its benefits.
 */
public class CardExpirationDialog extends BaseDialogFragment {

  @BindView(R.id.lab_username) TextView mLabUsername;
  @BindView(R.id.lab_exp_date) TextView mLabExpDate;

  public CardExpirationDialog() {
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_card_expiration, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // lab_user_logged is formatted with the first name, then the last name, in that order.
    mLabUsername.setText(getString(R.string.lab_user_logged,
        SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_NAME),
        SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_LASTNAME)));
    // The stored expiry string goes through DateUtils.getDate before it is formatted into
    // lab_card_exp.
    mLabExpDate.setText(getString(R.string.lab_card_exp,
        DateUtils.getDate(SharedPreferencesHelper.loadString(SharedPreferencesHelper.PARAM_USER_EXPIRATION))));
  }

  @OnClick({ R.id.btn_accept, R.id.img_close }) void onContinue() {
    dismiss();
  }

  @OnClick(R.id.lab_benefits) void onContinueBenefits() {
    dismiss();
    // dismiss() only schedules the removal, so this fragment still has its manager when it is read
    // here.
    BenefitsDialog.Companion.newInstance().show(getFragmentManager(), "benefits_dialog");
  }
}
