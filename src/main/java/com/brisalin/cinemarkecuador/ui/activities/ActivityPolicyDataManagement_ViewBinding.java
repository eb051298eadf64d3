/*
 * Butter Knife binding for ActivityPolicyDataManagement: finds the required WebView by id,
 * searching the window's decor view unless a root is given, and assigns it to the activity. On
 * unbind it nulls that field before the base binding clears its own views, and a second unbind
 * throws.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

public class ActivityPolicyDataManagement_ViewBinding extends NewBaseActivity_ViewBinding {
  private ActivityPolicyDataManagement target;

  public ActivityPolicyDataManagement_ViewBinding(ActivityPolicyDataManagement target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityPolicyDataManagement_ViewBinding(ActivityPolicyDataManagement target, View source) {
    super(target, source);

    this.target = target;

    target.mLabContent = Utils.findRequiredViewAsType(source, R.id.webview_content, "field 'mLabContent'", WebView.class);
  }

  @Override
  public void unbind() {
    ActivityPolicyDataManagement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabContent = null;

    super.unbind();
  }
}
