/*
 * Shows the dialog_cinemode layout as a dialog that back, outside taps and cancel cannot close;
 * only its two buttons can. Each button dismisses first and then tells the listener given to
 * newInstance. Accept goes through onContinueClickPressed and close through onClose.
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
 * Explains cinemode (the phone is silenced) and asks to confirm it.
 */
public class CinemodeDialogFragment extends DialogFragment {

  /**
   * Held only in a field, not in the arguments, so a dialog the system recreates has a null
   * listener and its buttons then only dismiss.
   */
  onContinuePressed mListener;

  public interface onContinuePressed {
    void onClose();

    void onContinueClickPressed();
  }

  public static CinemodeDialogFragment newInstance(onContinuePressed listener) {
    CinemodeDialogFragment f = new CinemodeDialogFragment();
    f.mListener = listener;
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    // Blocks back as well, since DialogFragment applies this to its dialog.
    setCancelable(false);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_cinemode, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.btn_accept) void onContinueClick() {
    dismiss();
    if (mListener != null) {
      mListener.onContinueClickPressed();
    }
  }

  @OnClick(R.id.img_close) void onCloseClick() {
    dismiss();
    if (mListener != null) {
      mListener.onClose();
    }
  }
}
