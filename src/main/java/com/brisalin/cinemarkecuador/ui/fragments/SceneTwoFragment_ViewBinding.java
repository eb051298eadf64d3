/*
 * Binds the single message-value label of SceneTwoFragment from an inflated layout and nulls it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class SceneTwoFragment_ViewBinding implements Unbinder {
  private SceneTwoFragment target;

  public SceneTwoFragment_ViewBinding(SceneTwoFragment target, View source) {
    this.target = target;

    // lab_value must hold the app's ui.views.TextView, or construction throws.
    target.mLabMessageValues = Utils.findRequiredViewAsType(source, R.id.lab_value, "field 'mLabMessageValues'", TextView.class);
  }

  @Override
  public void unbind() {
    SceneTwoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabMessageValues = null;
  }
}
