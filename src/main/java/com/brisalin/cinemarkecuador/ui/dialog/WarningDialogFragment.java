/*
 * Shows a message beside a warning icon and offers continue and close, which both only dismiss.
 * newInstance puts the message and code in fields and also in the arguments, and onCreate reads
 * them back from the arguments. Back dismisses the dialog, but a tap outside does not.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

/**
 * Shows a warning or an error message with a warning icon.
 */
public class WarningDialogFragment extends DialogFragment {

  @BindView(R.id.img) ImageView mImg;
  @BindView(R.id.lab_update_info) TextView mLabMessage;

  String message;
  int code;

  /**
   * The arguments survive fragment recreation, unlike the fields; onCreate reloads the fields from
   * them.
   */
  public static WarningDialogFragment newInstance(String message, int code) {
    WarningDialogFragment f = new WarningDialogFragment();
    f.message = message;
    f.code = code;
    Bundle args = new Bundle();
    args.putString("message", message);
    args.putInt("code", code);
    f.setArguments(args);
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    // After recreation the fields are reset, so the values come from the arguments; a missing key
    // yields a null message or a code of 0.
    if (getArguments() != null) {
      message = getArguments().getString("message");
      code = getArguments().getInt("code");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_warning, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The icon is always the warning drawable, whatever the code.
    mImg.setImageResource(R.drawable.ic_warning);
    mLabMessage.setText(message);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_btn_continuar) void onContinueClick() {
    dismiss();
  }

  @OnClick(R.id.img_close) void onCloseClick() {
    dismiss();
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Back dismisses the dialog here, unlike the timer dialog, which ignores it.
    return new Dialog(getActivity(), getTheme()) {
      @Override public void onBackPressed() {
        dismiss();
      }
    };
  }
}
