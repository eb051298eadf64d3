/*
 * Wires the notification detail screen's views into the activity's fields, then clears them again
 * on unbind. The one-argument constructor searches the window's decor view. The two-argument one
 * first chains to the base binding, then fills each field by id. unbind may run only once; after
 * it, the activity's view fields are null.
 */
package com.brisalin.cinemarkecuador.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.base.NewBaseActivity_ViewBinding;

public class NotificationDetailActivity_ViewBinding extends NewBaseActivity_ViewBinding {
  private NotificationDetailActivity target;

  /**
   * The whole window hierarchy is the lookup root, so this only works once the activity's content
   * view is set.
   */
  public NotificationDetailActivity_ViewBinding(NotificationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationDetailActivity_ViewBinding(NotificationDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.labHeader = Utils.findRequiredViewAsType(source, R.id.lab_header, "field 'labHeader'", TextView.class);
    target.labBody = Utils.findRequiredViewAsType(source, R.id.lab_body, "field 'labBody'", TextView.class);
    target.mImgPromotion = Utils.findRequiredViewAsType(source, R.id.img_promotion, "field 'mImgPromotion'", ImageView.class);
    target.buttonViewSchedules = Utils.findRequiredViewAsType(source, R.id.button_view_schedules, "field 'buttonViewSchedules'", Button.class);
    // Found without a type cast, so the field receives the plain View for this id.
    target.labelMovieNotAvailable = Utils.findRequiredView(source, R.id.lab_movie_not_available_in_current_city, "field 'labelMovieNotAvailable'");
    target.videoPromotion = Utils.findRequiredViewAsType(source, R.id.videoPromotion, "field 'videoPromotion'", VideoView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailActivity target = this.target;
    // A second unbind fails here instead of clearing an activity that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labHeader = null;
    target.labBody = null;
    target.mImgPromotion = null;
    target.buttonViewSchedules = null;
    target.labelMovieNotAvailable = null;
    target.videoPromotion = null;

    // The base binding is released last, after this class has nulled its own fields.
    super.unbind();
  }
}
