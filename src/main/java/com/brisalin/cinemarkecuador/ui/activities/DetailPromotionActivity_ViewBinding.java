/*
 * Binds DetailPromotionActivity's six annotated views by id and clears them on unbind, chaining to
 * the base activity's binding through super in both the constructor and unbind.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

public class DetailPromotionActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private DetailPromotionActivity target;

  /**
   * Searches the activity's whole window, starting at its decor view.
   */
  public DetailPromotionActivity_ViewBinding(DetailPromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailPromotionActivity_ViewBinding(DetailPromotionActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
    // naming the field in its message.
    target.mLabDates = Utils.findRequiredViewAsType(source, R.id.lab_dates, "field 'mLabDates'", TextView.class);
    target.mLabConditions = Utils.findRequiredViewAsType(source, R.id.lab_conditions, "field 'mLabConditions'", TextView.class);
    target.mLabDescription = Utils.findRequiredViewAsType(source, R.id.lab_description, "field 'mLabDescription'", TextView.class);
    target.mLabTitlePromotion = Utils.findRequiredViewAsType(source, R.id.lab_title_promotion, "field 'mLabTitlePromotion'", TextView.class);
    target.mLabTitleConditions = Utils.findRequiredViewAsType(source, R.id.lab_title_conditions, "field 'mLabTitleConditions'", TextView.class);
    target.mImgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgPromotion'", ImageView.class);
  }

  @Override
  public void unbind() {
    DetailPromotionActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabDates = null;
    target.mLabConditions = null;
    target.mLabDescription = null;
    target.mLabTitlePromotion = null;
    target.mLabTitleConditions = null;
    target.mImgPromotion = null;

    // Subclass fields are cleared before the base binding releases its own.
    super.unbind();
  }
}
