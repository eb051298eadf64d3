/*
 * Binds views for ChangeFavTheaterActivity in ButterKnife style. After the superclass binds the
 * base fields, it finds the recycler_theaters view under the given root and assigns it to the
 * activity's mRecyclerTheaters. unbind nulls that field before handing off to the superclass.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

public class ChangeFavTheaterActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private ChangeFavTheaterActivity target;

  public ChangeFavTheaterActivity_ViewBinding(ChangeFavTheaterActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeFavTheaterActivity_ViewBinding(ChangeFavTheaterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerTheaters = Utils.findRequiredViewAsType(source, R.id.recycler_theaters, "field 'mRecyclerTheaters'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChangeFavTheaterActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTheaters = null;

    super.unbind();
  }
}
