/*
 * Binds FormatsActivity's RecyclerView by id on construction and nulls it on unbind, chaining to
 * the base activity binding for its own views.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

public class FormatsActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private FormatsActivity target;

  public FormatsActivity_ViewBinding(FormatsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FormatsActivity_ViewBinding(FormatsActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife throws if the layout lacks recyclerview_promotions or that view is not a
    // RecyclerView.
    target.mRecyclerItems = Utils.findRequiredViewAsType(source, R.id.recyclerview_promotions, "field 'mRecyclerItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormatsActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerItems = null;

    super.unbind();
  }
}
