/*
 * Binds the formats fragment's single recycler view on construction and clears it on unbind, which
 * throws if called a second time.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class FormatsFragment_ViewBinding implements Unbinder {
  private FormatsFragment target;

  public FormatsFragment_ViewBinding(FormatsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks recyclerview_promotions or that view is not a RecyclerView.
    target.mRecyclerItems = Utils.findRequiredViewAsType(source, R.id.recyclerview_promotions, "field 'mRecyclerItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerItems = null;
  }
}
