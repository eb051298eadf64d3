/*
 * Butter Knife view binding for the film detail screen. The constructor lets the base binding
 * resolve its views from the same root first, then stores the pager and tab layout on the
 * activity. unbind clears those two fields and then lets the base clear its own. A second unbind
 * throws.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds NewFilmDetailActivity's pager and tabs after the base class binds the toolbar.
 */
public class NewFilmDetailActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private NewFilmDetailActivity target;

  public NewFilmDetailActivity_ViewBinding(NewFilmDetailActivity target) {
    // The window's decor view is the root, so the activity's layout must already be set; otherwise
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public NewFilmDetailActivity_ViewBinding(NewFilmDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_film_detail, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    NewFilmDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;

    super.unbind();
  }
}
