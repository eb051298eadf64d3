/*
 * Butter Knife binding for AboutActivity: finds the version label, attaches a debounced click
 * listener to the link label that calls openUrl, and on unbind reverses both before the base
 * binding clears its own views.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class AboutActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private AboutActivity target;

  /**
   * Kept so unbind can detach the listener from the link label.
   */
  private View view7f090205;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mLabVersion = Utils.findRequiredViewAsType(source, R.id.lab_version, "field 'mLabVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lab_url, "method 'openUrl'");
    view7f090205 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openUrl();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabVersion = null;

    view7f090205.setOnClickListener(null);
    view7f090205 = null;

    super.unbind();
  }
}
