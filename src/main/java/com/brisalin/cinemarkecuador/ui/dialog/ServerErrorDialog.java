/*
 * Reports a server failure, with a retry button when showRetry is set. newInstance stores the
 * listener, message and flag in fields. Retry dismisses and asks the listener to reconnect. Close
 * dismisses, and when no retry was offered it also asks the listener to finish the app.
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

/**
 * Shows a server failure. While a retry is offered, closing only dismisses; once it is not
 * (the service keeps failing), closing ends the screen through the listener.
 */
public class ServerErrorDialog extends DialogFragment {

  @BindView(R.id.lab_message) TextView mLabMessage;
  @BindView(R.id.lab_retry) TextView mLabRetry;

  /**
   * May be null; then both buttons only dismiss.
   */
  onServerError mListener;
  String message;
  boolean showRetry;

  public interface onServerError {
    void onRetryServerConnection();

    void onFinishApp();
  }

  public static ServerErrorDialog newInstance(onServerError listener, String message,
      boolean showRetry) {
    ServerErrorDialog f = new ServerErrorDialog();
    f.mListener = listener;
    f.message = message;
    f.showRetry = showRetry;
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    // Back does not close the dialog, and neither does a tap outside (set in onViewCreated); the
    // user must pick retry or close.
    setCancelable(false);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_server_error, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mLabMessage.setText(message);
    // GONE also removes the retry label's space from the layout.
    mLabRetry.setVisibility(showRetry ? View.VISIBLE : View.GONE);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_retry) void onRetryClick() {
    // Dismissed before the listener is called, so a new attempt starts with this dialog already
    // gone.
    dismiss();
    if (mListener != null) {
      mListener.onRetryServerConnection();
    }
  }

  @OnClick(R.id.img_close) void onImageClose() {
    dismiss();
    // With showRetry false, close calls onFinishApp; with showRetry true, it only dismisses so
    // that retry stays the way forward.
    if (!showRetry && mListener != null) {
      mListener.onFinishApp();
    }
  }
}
