/*
 * Counts down with the host activity's purchase timer and lets the user close the warning. While
 * resumed, a Runnable copies the text of the activity's lab_timer view into the dialog's label
 * once a second; onPause stops it. Both buttons call the listener's onClose and then dismiss. Back
 * is ignored, and show commits with state loss allowed so that the warning can still appear after
 * the activity has saved its state.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

/**
 * Warns that the time to finish the purchase is running out. The label follows the purchase
 * timer of the activity that shows it.
 */
public class TimerDialogFragment extends DialogFragment {

  @BindView(R.id.lab_time) TextView mLabTime;

  /**
   * Set by newInstance; a recreated fragment starts with it null, and onCreate then looks it up.
   */
  onFinishPresed listener;

  public interface onFinishPresed {
    void onClose();

    void finishActivity();
  }

  public static TimerDialogFragment newInstance(onFinishPresed listener) {
    TimerDialogFragment f = new TimerDialogFragment();
    f.listener = listener;
    return f;
  }

  /**
   * Reposts itself every 1000 ms on the label for as long as both the activity and the bound label
   * exist; once either is null, the loop stops.
   */
  private final Runnable mUpdateTime = new Runnable() {
    @Override public void run() {
      if (getActivity() != null && mLabTime != null) {
        View timer = getActivity().findViewById(R.id.lab_timer);
        // A missing or non-TextView lab_timer leaves the label unchanged, but polling continues.
        if (timer instanceof android.widget.TextView) {
          mLabTime.setText(((android.widget.TextView) timer).getText());
        }
        mLabTime.postDelayed(this, 1000);
      }
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After recreation the fragment is built without newInstance, so the listener comes from the
    // parent fragment first and otherwise from the activity; if neither implements the interface,
    // it stays null.
    if (listener == null) {
      if (getParentFragment() instanceof onFinishPresed) {
        listener = (onFinishPresed) getParentFragment();
      } else if (getActivity() instanceof onFinishPresed) {
        listener = (onFinishPresed) getActivity();
      }
    }
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_timer, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @Override public void onResume() {
    super.onResume();
    // Starts the once-a-second loop; with onPause it ensures that only a resumed dialog polls.
    mUpdateTime.run();
  }

  @Override public void onPause() {
    super.onPause();
    // Removes the pending repost so that the loop cannot run while the dialog is paused.
    mLabTime.removeCallbacks(mUpdateTime);
  }

  /**
   * The user keeps buying; the warning is not shown again.
   */
  @OnClick(R.id.lab_continue) void onContinueClick() {
    if (listener != null) {
      listener.onClose();
    }
    dismiss();
  }

  /**
   * Does the same as continue: notify onClose, then dismiss.
   */
  @OnClick(R.id.img_close) void onCloseClick() {
    if (listener != null) {
      listener.onClose();
    }
    dismiss();
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new Dialog(getActivity(), getTheme()) {
      // Left empty, so back neither cancels nor dismisses the warning.
      @Override public void onBackPressed() {
      }
    };
  }

  @Override public void show(FragmentManager manager, String tag) {
    try {
      // Replaces DialogFragment.show so that the commit allows state loss; an
      // IllegalStateException from the transaction is printed and the dialog is simply not shown.
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }
}
