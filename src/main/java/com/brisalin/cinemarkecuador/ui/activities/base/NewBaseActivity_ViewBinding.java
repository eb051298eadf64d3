package com.brisalin.cinemarkecuador.ui.activities.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

/**
 * Binds the optional toolbar and its title. Subclass bindings call this constructor first and
 * super.unbind() last.
 */
public class NewBaseActivity_ViewBinding implements Unbinder {
  private NewBaseActivity target;

  public NewBaseActivity_ViewBinding(NewBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewBaseActivity_ViewBinding(NewBaseActivity target, View source) {
    this.target = target;

    // Both are optional: a layout without them is bound with null fields.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
