/*
 * Butter Knife binding for ActivityFormatInformation: fills the description label and format image
 * fields from the view tree, searching the window's decor view when no root is given. Unbind nulls
 * both fields before the base binding clears its own, and unbinding twice throws
 * IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class ActivityFormatInformation_ViewBinding extends NewBaseActivity_ViewBinding {
  private ActivityFormatInformation target;

  public ActivityFormatInformation_ViewBinding(ActivityFormatInformation target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityFormatInformation_ViewBinding(ActivityFormatInformation target, View source) {
    super(target, source);

    this.target = target;

    target.mLabDescription = Utils.findRequiredViewAsType(source, R.id.lab_information, "field 'mLabDescription'", TextView.class);
    target.mImgFormat = Utils.findRequiredViewAsType(source, R.id.img_format, "field 'mImgFormat'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActivityFormatInformation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabDescription = null;
    target.mImgFormat = null;

    super.unbind();
  }
}
