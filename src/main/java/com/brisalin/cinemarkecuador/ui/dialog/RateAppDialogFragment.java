/*
 * Shows the dialog_rate_app layout as a title-less, transparent dialog and records the user's
 * answer in the app-settings preferences. Not now stores the rate-later flag together with the
 * current version name. Rate stores the rated flag and opens the store page for this package.
 * Close dismisses without saving anything, so the stored state stays as it was.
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
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.brisalin.cinemarkecuador.util.Util;

/**
 * Asks to rate the app in the store. "Not now" postpones the question until the next version.
 */
public class RateAppDialogFragment extends DialogFragment {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_rate_app, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    getDialog().setCanceledOnTouchOutside(false);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
  }

  @OnClick(R.id.lab_no_now) void onContinueClick() {
    SharedPreferencesHelperAppSettings.saveBoolean(SharedPreferencesHelperAppSettings.PARAM_RATE_LATER, true);
    SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_LAST_VERSION_RATE,
        Util.getAppVersionName(requireContext()));
    dismiss();
  }

  @OnClick(R.id.lab_rate) void onRateClick() {
    // The flag is saved before the store is opened, so it is set even if no app can show the page.
    SharedPreferencesHelperAppSettings.saveBoolean(SharedPreferencesHelperAppSettings.PARAM_WAS_APP_RATED, true);
    String packageName = requireContext().getPackageName();
    try {
      // The market: scheme needs a store app. Without one, the https page is tried. If that also
      // has no handler, nothing opens, but the dialog still closes.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException e) {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
      } catch (ActivityNotFoundException ignored) {
        // No store and no browser on this device.
      }
    }
    dismiss();
  }

  @OnClick(R.id.img_close) void onCloseClick() {
    dismiss();
  }
}
