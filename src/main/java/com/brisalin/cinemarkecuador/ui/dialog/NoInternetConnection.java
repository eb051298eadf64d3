/*
 * Shows the dialog_no_internet layout as a title-less, transparent dialog that outside taps do not
 * close. The choice of who gets the retry is kept in the arguments bundle, so it survives the
 * system recreating the dialog. The listener itself is looked up at click time. Close only
 * dismisses.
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
 * Tells that the connection failed and offers to try again. The retry goes to the target fragment
 * or, without one, to the host activity.
 */
public class NoInternetConnection extends DialogFragment {

  private static final String ARG_USE_TARGET_FRAGMENT = "use_target_fragment";

  public interface noInternetConnection {
    void onRetryConnection();
  }

  public static NoInternetConnection newInstance(boolean useTargetFragment) {
    NoInternetConnection f = new NoInternetConnection();
    Bundle args = new Bundle();
    args.putBoolean(ARG_USE_TARGET_FRAGMENT, useTargetFragment);
    f.setArguments(args);
    return f;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_no_internet, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  private noInternetConnection getListener() {
    // Missing arguments count as false, so the activity is used.
    boolean useTarget = getArguments() != null && getArguments().getBoolean(ARG_USE_TARGET_FRAGMENT);
    Object listener = useTarget ? getTargetFragment() : getActivity();
    // A target or activity that does not implement the interface gives null, and retry then only
    // dismisses.
    return listener instanceof noInternetConnection ? (noInternetConnection) listener : null;
  }

  @OnClick(R.id.lab_retry) void onRetryClick() {
    // Looked up before dismiss(), while the fragment is still attached and getActivity() and the
    // target are still set.
    noInternetConnection listener = getListener();
    dismiss();
    if (listener != null) {
      listener.onRetryConnection();
    }
  }

  @OnClick(R.id.img_close) void onImageClose() {
    dismiss();
  }
}
