/*
 * ButterKnife binding for ChooseFavTheaterActivity. It finds the toolbar, theater list and city
 * label in the view tree and stores them in the activity's fields, then attaches debouncing click
 * listeners that call onCityClick for the label and onContinueClick for the continue button. The
 * one-argument constructor uses the window's decor view as the root. unbind clears the fields and
 * the listeners, and a second call throws IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextViewLight;

public class ChooseFavTheaterActivity_ViewBinding implements Unbinder {
  private ChooseFavTheaterActivity target;

  /**
   * Kept only so that unbind can detach the listener from this view.
   */
  private View view7f0a0026;

  private View view7f0a0057;

  public ChooseFavTheaterActivity_ViewBinding(ChooseFavTheaterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChooseFavTheaterActivity_ViewBinding(final ChooseFavTheaterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerTheaters = Utils.findRequiredViewAsType(source, R.id.recycler_theaters, "field 'mRecyclerTheaters'", RecyclerView.class);
    // The city label is looked up once and serves as both the field and the click target; a
    // missing id makes the lookup fail.
    view = Utils.findRequiredView(source, R.id.lab_city_selected, "field 'mLabCitySelected' and method 'onCityClick'");
    target.mLabCitySelected = Utils.castView(view, R.id.lab_city_selected, "field 'mLabCitySelected'", TextViewLight.class);
    view7f0a0026 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
    view7f0a0057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseFavTheaterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerTheaters = null;
    target.mLabCitySelected = null;

    view7f0a0026.setOnClickListener(null);
    view7f0a0026 = null;
    view7f0a0057.setOnClickListener(null);
    view7f0a0057 = null;
  }
}
