package com.brisalin.cinemarkecuador.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog asking the user to confirm or cancel an action.
 *
 */

public class ConfirmDialogFragment extends DialogFragment {

  /**
   * Interface for dialog confirmation
   *
   */
  public interface OnConfirmDialogListener {

    void onConfirmDialog(int actionId);

    void onCancelDialog();
  }

  int actionId;
  String title;
  String message;
  String positiveButtonText;
  String negativeButtonText;
  OnConfirmDialogListener onConfirmDialogListener;

  /**
   * Create new instance of ConfirmDialogFragment
   *
   * @param actionId    Action id used for the confirmation
   * @param title       Dialog title
   * @param message     Dialog message
   * @param positiveStr String for the positive button text
   * @param negativeStr String for the negative button text
   */
  public static ConfirmDialogFragment newInstance(int actionId, String title, String message,
      String positiveStr, String negativeStr,
      OnConfirmDialogListener onConfirmDialogListener) {
    ConfirmDialogFragment f = new ConfirmDialogFragment();
    f.actionId = actionId;
    f.title = title;
    f.message = message;
    f.positiveButtonText = positiveStr;
    f.negativeButtonText = negativeStr;
    f.onConfirmDialogListener = onConfirmDialogListener;

    return f;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    if (title != null) {
      builder.setTitle(title);
    }
    if (message != null) {
      builder.setMessage(message);
    }
    if (positiveButtonText != null) {
      builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int whichButton) {
          if (onConfirmDialogListener != null) {
            onConfirmDialogListener.onConfirmDialog(actionId);
          }

          dismiss();
        }
      });
    }
    if (negativeButtonText != null) {

      builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
          if (onConfirmDialogListener != null) {
            onConfirmDialogListener.onCancelDialog();
          }

          dismiss();
        }
      });
    }
    return builder.create();
  }
}
