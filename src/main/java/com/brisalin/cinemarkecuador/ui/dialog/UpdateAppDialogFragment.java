/*
 * Tells the user an update exists and sends them to the app's store page. The layout's close label
 * is hidden, so the only ways out are continue, which opens the store and dismisses, and the close
 * image, which only dismisses.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisalin.cinemarkecuador.R;

/**
 * Tells that a newer version of the app is available (the layout's text); "continue" opens its
 * store page.
 */
public class UpdateAppDialogFragment extends DialogFragment {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_update_app, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Hides the second button, leaving continue and the close image.
    view.findViewById(R.id.lab_close).setVisibility(View.GONE);
    // Wired by hand rather than with @OnClick; ButterKnife.bind in onCreateView binds only the
    // close image.
    view.findViewById(R.id.lab_continue).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openStore();
      }
    });
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  private void openStore() {
    // The app's own package name builds both store links.
    String packageName = requireContext().getPackageName();
    try {
      // The market: scheme opens an installed store app; when no activity handles it, the web page
      // is tried next.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      try {
        // Fallback to the store's web page in a browser; if that also fails, nothing opens.
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
      } catch (ActivityNotFoundException ignored) {
        // No store and no browser on this device.
      }
    }
    // Dismisses in every case, including when neither link could be opened.
    dismiss();
  }

  @OnClick(R.id.img_close) void CloseDialog() {
    dismiss();
  }
}
