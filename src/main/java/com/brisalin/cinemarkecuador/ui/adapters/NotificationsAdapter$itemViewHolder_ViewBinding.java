/*
 * Binds a notification row holder to its layout. The constructor looks up eight views by id, each
 * required and checked against its expected type, and stores them in the holder's fields. unbind
 * nulls all eight fields and drops its reference to the holder. Calling it a second time throws
 * IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class NotificationsAdapter$itemViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.itemViewHolder target;

  public NotificationsAdapter$itemViewHolder_ViewBinding(NotificationsAdapter.itemViewHolder target,
      View source) {
    this.target = target;

    target.mImgPromo = Utils.findRequiredViewAsType(source, R.id.img_promo, "field 'mImgPromo'", ImageView.class);
    target.mImgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'mImgMore'", ImageView.class);
    // The text fields use the app's own TextView class from ui.views, so the layout must contain
    // that type at these ids.
    target.mLabTitle = Utils.findRequiredViewAsType(source, R.id.lab_title, "field 'mLabTitle'", TextView.class);
    target.mLabMessage = Utils.findRequiredViewAsType(source, R.id.lab_message, "field 'mLabMessage'", TextView.class);
    target.mLabDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabDate'", TextView.class);
    target.mPanelNotification = Utils.findRequiredViewAsType(source, R.id.panel_notification, "field 'mPanelNotification'", LinearLayout.class);
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.textDateNotification = Utils.findRequiredViewAsType(source, R.id.textDateNotification, "field 'textDateNotification'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the method clear the field and still null the views
    // through the local.
    NotificationsAdapter.itemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPromo = null;
    target.mImgMore = null;
    target.mLabTitle = null;
    target.mLabMessage = null;
    target.mLabDate = null;
    target.mPanelNotification = null;
    target.imgStatus = null;
    target.textDateNotification = null;
  }
}
