/*
 * Uses ButterKnife to connect FormatDetailActivity's tab strip, view pager and format image to its
 * fields, and unbind clears them. The base binding handles its own views before these on binding
 * and after them on unbind.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds FormatDetailActivity's tabs, pager and format banner after the base class binds the
 * toolbar.
 */
public class FormatDetailActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private FormatDetailActivity target;

  public FormatDetailActivity_ViewBinding(FormatDetailActivity target) {
    // Looks up the views in the whole window, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public FormatDetailActivity_ViewBinding(FormatDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, with the quoted field name in the message, if the id is absent from the
    // layout or holds a different view type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_format, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.mImgFormat = Utils.findRequiredViewAsType(source, R.id.img_format, "field 'mImgFormat'", ImageView.class);
  }

  @Override
  public void unbind() {
    FormatDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw, as checked above.
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
    target.mImgFormat = null;

    // Base fields are released only after this class has cleared its own three.
    super.unbind();
  }
}
