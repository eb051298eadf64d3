/*
 * Uses ButterKnife to connect the city list of ChangeTheaterActivity's layout to its mRecyclerView
 * field, and unbind clears it again. The base binding runs first when binding and last when
 * unbinding.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

/**
 * Binds ChangeTheaterActivity's list after the base class binds the toolbar.
 */
public class ChangeTheaterActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ChangeTheaterActivity target;

  public ChangeTheaterActivity_ViewBinding(ChangeTheaterActivity target) {
    // Searches the whole window, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeTheaterActivity_ViewBinding(ChangeTheaterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cities, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeTheaterActivity target = this.target;
    // A second unbind throws, because the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}
