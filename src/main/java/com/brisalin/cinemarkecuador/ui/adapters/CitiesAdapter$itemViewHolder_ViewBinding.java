/*
 * Looks up the city row's title and panel views by id into the holder's fields, and nulls them on
 * unbind; a second unbind throws because target is already cleared.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextViewLight;

public class CitiesAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private CitiesAdapter.itemViewHolder target;

  public CitiesAdapter$itemViewHolder_ViewBinding(CitiesAdapter.itemViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if either id is missing from source or the view has another type.
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_city_name, "field 'mLabTitle'", TextViewLight.class);
    target.mPanelCity = Utils.findRequiredViewAsType(source, R.id.panel_city, "field 'mPanelCity'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CitiesAdapter.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabTitle = null;
    target.mPanelCity = null;
  }
}
