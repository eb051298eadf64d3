/*
 * Shows a centered, modal message dialog with a continue label, a close label and an image,
 * configured by whichever static newInstance overload the caller uses. Each factory only sets
 * fields, and onViewCreated reads them once to set the message and to hide, show or relabel the
 * views. Clicks on the bound views either dismiss the dialog, call the continue listener, or open
 * the PSE detail screen when a PaymentUrl was given. The back key and outside touches do not close
 * it.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.payu.domain.PaymentUrl;
import com.brisalin.cinemarkecuador.ui.views.TextView;
import com.brisalin.cinemarkecuador.util.IntentHelper;

public class CommonDialogFragment extends DialogFragment {

  public static final String TAG = "dialog_fragment";
  String message;

  /**
   * 0 means no custom image, so the layout's own image and the close label stay as inflated.
   */
  int drawable = 0;

  PaymentUrl paymentUrl;

  /**
   * When true the dialog image is hidden; a nonzero drawable still sets its resource, but the
   * image stays gone.
   */
  boolean hideIcon;

  @BindView(R.id.img_dialog)
  ImageView mImgDialog;

  @BindView(R.id.lab_close)
  TextView mLabClose;

  @BindView(R.id.lab_continue)
  TextView mLabContinue;
  /**
   * Optional; when null, continue only dismisses the dialog.
   */
  onContinuePressed onContinueListener;

  /**
   * When non-null this text goes on the continue label (lab_continue), and the close label is set
   * to btn_close.
   */
  String mTextLabCancel;

  /**
   * Callback invoked when the continue button is pressed.
   */
  public interface onContinuePressed {

    void onContinueClickPressed();
  }

  /**
   * Create new instance of CommonDialogFragment
   *
   * @param message to show
   */
  public static CommonDialogFragment newInstance(String message,
      onContinuePressed listener) {
    CommonDialogFragment f = new CommonDialogFragment();
    f.onContinueListener = listener;
    f.message = message;
    return f;
  }

  public static CommonDialogFragment newInstance(String message, int drawable,
      onContinuePressed listener) {
    CommonDialogFragment f = new CommonDialogFragment();
    f.onContinueListener = listener;
    f.message = message;
    f.drawable = drawable;
    return f;
  }

  public static CommonDialogFragment newInstance(String message,
      onContinuePressed listener, boolean hideImg) {
    CommonDialogFragment f = new CommonDialogFragment();
    f.onContinueListener = listener;
    f.hideIcon = hideImg;
    f.message = message;
    return f;
  }

  /**
   * Overloads without a listener leave continue as a plain dismiss.
   */
  public static CommonDialogFragment newInstance(String message, int drawable) {

    CommonDialogFragment f = new CommonDialogFragment();
    f.message = message;
    f.drawable = drawable;

    return f;
  }

  /**
   * With a PaymentUrl the close label is shown as the PSE detail button even though the nonzero
   * drawable hides it, because onViewCreated checks paymentUrl last.
   */
  public static CommonDialogFragment newInstance(String message, int drawable, PaymentUrl info) {

    CommonDialogFragment f = new CommonDialogFragment();
    f.message = message;
    f.drawable = drawable;
    f.paymentUrl = info;
    return f;
  }

  public static CommonDialogFragment newInstance(String message, String txtCancel,
      onContinuePressed listener) {
    CommonDialogFragment f = new CommonDialogFragment();
    f.onContinueListener = listener;
    f.message = message;
    f.mTextLabCancel = txtCancel;
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // STYLE_NO_TITLE removes the platform title bar so only the inflated layout is shown.
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.dialog_update_app, container, false);
    // Fills the @BindView fields and click handlers; onViewCreated uses these fields right after.
    ButterKnife.bind(this, view);
    return view;
  }


  @Override public void onResume() {
    super.onResume();

    Window window = getDialog().getWindow();
    Point size = new Point();

    Display display = window.getWindowManager().getDefaultDisplay();
    display.getSize(size);

    // Width is 80% of the display width, truncated; for example, a 1080-pixel-wide display gives
    // 864. Height wraps the content.
    int width = (int) (size.x * 0.8);

    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The message label is looked up here as a platform TextView rather than through a bound
    // field.
    android.widget.TextView mLabMessage = view.findViewById(R.id.lab_update_info);
    mLabMessage.setText(message);

    if (hideIcon) {
      mImgDialog.setVisibility(View.GONE);
    }

    // Order matters: the later paymentUrl check can undo the hiding of the close label done here.
    if (drawable != 0) {
      mLabClose.setVisibility(View.GONE);
      mImgDialog.setImageResource(drawable);
    }

    if (mTextLabCancel != null) {
      mLabContinue.setText(mTextLabCancel);
      mLabClose.setText(getString(R.string.btn_close));
    }

    if (paymentUrl != null) {
      mLabClose.setVisibility(View.VISIBLE);
      mLabClose.setText(getString(R.string.btn_detail_pse));
    }

    // Outside touches cannot dismiss the dialog; with the empty onBackPressed, only the bound
    // clicks close it.
    getDialog().setCanceledOnTouchOutside(false);
    // A transparent window background lets the layout's own background show without the default
    // dialog frame.
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_continue) void onContinueClick() {

    // Dismisses before notifying, so the listener runs while the dialog is already closing.
    dismiss();
    if (onContinueListener != null) {
      onContinueListener.onContinueClickPressed();
    }
  }

  @OnClick(R.id.lab_close) void onCloseClick() {
    // With a payment URL the close label opens the detail screen and leaves this dialog open;
    // otherwise it just dismisses.
    if (paymentUrl != null) {
      IntentHelper.goToPseDetailActivity(getActivity(), paymentUrl);
    } else {
      dismiss();
    }
  }

  @OnClick(R.id.img_close) void onCloseClicked() {
    dismiss();
  }

  /**
   * The empty onBackPressed means the back key never closes this dialog.
   */
  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      @Override public void onBackPressed() {
        // do nothing
      }
    };
  }
}
