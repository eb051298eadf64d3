/*
 * Shows the timeout message in a dialog that only its two buttons can close: it is not cancelable,
 * ignores outside taps, and its dialog's onBackPressed is empty. Both buttons run finishTimer,
 * which dismisses and then calls the listener. The listener comes from newInstance. If there is
 * none, it comes from the host activity when that implements the interface, which also covers a
 * fragment the system recreated.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;

/**
 * Tells that the time to finish the purchase is over. Either button ends the purchase.
 */
public class CloseTimerDialogFragment extends DialogFragment {

  onFinishPresed listener;

  public interface onFinishPresed {
    void finishTimer();
  }

  public static CloseTimerDialogFragment newInstance(onFinishPresed listener) {
    CloseTimerDialogFragment f = new CloseTimerDialogFragment();
    f.listener = listener;
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (listener == null && getActivity() instanceof onFinishPresed) {
      listener = (onFinishPresed) getActivity();
    }
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    setCancelable(false);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_close_timer, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_continue) void onContinueClick() {
    finishTimer();
  }

  @OnClick(R.id.img_close) void onCloseClick() {
    finishTimer();
  }

  private void finishTimer() {
    // Allows state loss, so ending the timer after the activity saved its state does not throw.
    dismissAllowingStateLoss();
    if (listener != null) {
      listener.finishTimer();
    }
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      @Override public void onBackPressed() {
      }
    };
  }

  /**
   * Replaces the usual show so that a late timer does not crash the screen. The commit allows
   * state loss, and an IllegalStateException is only printed, which leaves the dialog unshown.
   */
  @Override public void show(FragmentManager manager, String tag) {
    try {
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }
}
