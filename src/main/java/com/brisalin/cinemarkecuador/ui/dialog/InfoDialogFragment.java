/*
 * Shows a modal information dialog with a message, an optional default image and an optional close
 * image. Static newInstance overloads set the fields, and onViewCreated reads them later. The
 * message and the two hide flags are saved in onSaveInstanceState and restored in onCreate, so a
 * recreated dialog keeps them. Continue and close clicks dismiss the dialog and notify whichever
 * listener was given. show commits with state loss allowed, so it can be called after the host has
 * saved its state.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class InfoDialogFragment extends DialogFragment {

  public static final String TAG = "warning_fragment";

  @BindView(R.id.img_close) ImageView mImgClose;
  @BindView(R.id.img) ImageView mImgDefault;
  @BindView(R.id.lab_update_info) TextView mLabMessage;

  String message;
  private boolean mHideClose;
  private boolean mHideImgDefault;
  /**
   * Set only by the onFinishPresed overload; continue calls its finishTimer.
   */
  CloseTimerDialogFragment.onFinishPresed listener;
  /**
   * Notified by both the continue and the close click.
   */
  onContinue mListener;

  public static InfoDialogFragment newInstance(String message) {
    InfoDialogFragment f = new InfoDialogFragment();
    f.message = message;
    return f;
  }

  /**
   * Hides the information icon
   */
  public static InfoDialogFragment newInstance(String message, boolean hideImg) {
    InfoDialogFragment f = new InfoDialogFragment();
    f.message = message;
    f.mHideImgDefault = hideImg;
    return f;
  }

  public static InfoDialogFragment newInstance(String message,
      CloseTimerDialogFragment.onFinishPresed onfinish) {
    InfoDialogFragment f = new InfoDialogFragment();
    f.message = message;
    f.listener = onfinish;
    return f;
  }

  public static InfoDialogFragment newInstance(onContinue onfinish, String message) {
    InfoDialogFragment f = new InfoDialogFragment();
    f.message = message;
    f.mListener = onfinish;
    return f;
  }

  public static InfoDialogFragment newInstance(onContinue onfinish, String message,
      boolean hideClose) {
    InfoDialogFragment f = new InfoDialogFragment();
    f.message = message;
    f.mHideClose = hideClose;
    f.mListener = onfinish;
    return f;
  }

  public interface onContinue {
    void continuePressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    // A non-null bundle means the fragment is being recreated without a factory, so the values
    // onSaveInstanceState stored are read back here.
    if (savedInstanceState != null) {
      message = savedInstanceState.getString("message");
      mHideClose = savedInstanceState.getBoolean("hide_close");
      mHideImgDefault = savedInstanceState.getBoolean("hide_img");
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in onCreate, or the restored values fall back to null
    // and false.
    outState.putString("message", message);
    outState.putBoolean("hide_close", mHideClose);
    outState.putBoolean("hide_img", mHideImgDefault);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.dialog_infor, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // mLabMessage is set only after the ButterKnife.bind in onCreateView, which runs before this
    // method.
    mLabMessage.setText(message);

    if (mHideClose) {
      mImgClose.setVisibility(View.GONE);
    }

    if (mHideImgDefault) {
      mImgDefault.setVisibility(View.GONE);
    }

    // Outside touches cannot dismiss the dialog; with the empty onBackPressed, only the two bound
    // clicks close it.
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  /**
   * Notifies listener before mListener, then dismisses, so the callbacks run while the dialog is
   * still showing.
   */
  @OnClick(R.id.lab_continue) void onContinueClick() {

    if (listener != null) {
      listener.finishTimer();
    }

    if (mListener != null) {
      mListener.continuePressed();
    }
    dismiss();
  }

  /**
   * Unlike continue, close dismisses first and never calls finishTimer; with mListener set, both
   * buttons trigger the same continuePressed.
   */
  @OnClick(R.id.img_close) void onCloseClick() {
    dismiss();

    if (mListener != null) {
      mListener.continuePressed();
    }
  }

  /**
   * The empty onBackPressed keeps the back key from closing the dialog.
   */
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      @Override public void onBackPressed() {
      }
    };
  }

  /**
   * Adds the fragment with commitAllowingStateLoss so that showing it after the host saved its
   * state does not throw; the dialog may then be lost if that state is restored. An
   * IllegalStateException raised while building the transaction is only printed, and the dialog is
   * not added.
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
