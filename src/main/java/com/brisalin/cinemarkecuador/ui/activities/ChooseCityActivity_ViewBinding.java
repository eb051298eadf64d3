/*
 * Uses ButterKnife to connect ChooseCityActivity's city list and search field to mRecyclerView and
 * mTxtSearch. unbind nulls both. The base binding covers its own views first when binding and last
 * when unbinding.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

/**
 * Binds ChooseCityActivity's city list and search box after the base class binds the toolbar.
 */
public class ChooseCityActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ChooseCityActivity target;

  public ChooseCityActivity_ViewBinding(ChooseCityActivity target) {
    // Searches the whole window, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseCityActivity_ViewBinding(ChooseCityActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or holds another view
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_cities, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'mTxtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ChooseCityActivity target = this.target;
    // The first unbind drops the target, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtSearch = null;

    super.unbind();
  }
}
