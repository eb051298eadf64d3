/*
 * ButterKnife binding for DetailProductActivity. It first runs the base activity binding, then
 * finds the conditions text, the title text and the promotion image and stores them in the
 * activity's fields. unbind nulls these three fields and then lets the base binding clear its own;
 * calling it twice throws IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

public class DetailProductActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private DetailProductActivity target;

  public DetailProductActivity_ViewBinding(DetailProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailProductActivity_ViewBinding(DetailProductActivity target, View source) {
    // The base binding runs first, so its views are bound before these fields.
    super(target, source);

    this.target = target;

    target.mLabConditions = Utils.findRequiredViewAsType(source, R.id.lab_conditions, "field 'mLabConditions'", TextView.class);
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_title_conditions, "field 'mLabTitle'", TextView.class);
    target.mImgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgPromotion'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabConditions = null;
    target.mLabTitle = null;
    target.mImgPromotion = null;

    // Called last, after this class's fields are cleared.
    super.unbind();
  }
}
