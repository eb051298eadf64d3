/*
 * Connects a ScheduleSuggestionDialog to its inflated layout. The constructor finds each required
 * view in source and stores it in the dialog's fields. It also wires the close image to
 * closeDialog and the skip label to skip. The two clickable views are kept in this object's own
 * fields so unbind can later detach their listeners. Construction must run on the UI thread once
 * the layout exists, and unbind may run only once.
 */
package com.brisalin.cinemarkecuador.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class ScheduleSuggestionDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null here shows that the bindings were already cleared.
   */
  private ScheduleSuggestionDialog target;

  private View view7f0901da;

  private View view7f090118;

  @UiThread
  public ScheduleSuggestionDialog_ViewBinding(final ScheduleSuggestionDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view is of another type. The
    // quoted text names the field in that error, and any fields after a failing lookup stay unset.
    target.mLabFilmTitle = Utils.findRequiredViewAsType(source, R.id.lab_film_title, "field 'mLabFilmTitle'", TextView.class);
    target.mLabFilmTeather = Utils.findRequiredViewAsType(source, R.id.lab_theater, "field 'mLabFilmTeather'", TextView.class);
    target.mLabFilmDate = Utils.findRequiredViewAsType(source, R.id.lab_date, "field 'mLabFilmDate'", TextView.class);
    target.mImgFilm = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mImgFilm'", ImageView.class);
    target.mPanelSessions = Utils.findRequiredViewAsType(source, R.id.panel_sessions, "field 'mPanelSessions'", LinearLayout.class);
    target.mImgXD = Utils.findRequiredViewAsType(source, R.id.img_xd, "field 'mImgXD'", ImageView.class);
    target.mImgDBOX = Utils.findRequiredViewAsType(source, R.id.img_dbox, "field 'mImgDBOX'", ImageView.class);
    target.mChk = Utils.findRequiredViewAsType(source, R.id.chk, "field 'mChk'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeDialog'");
    view7f090118 = view;
    // The anonymous listener captures target, so the view keeps the dialog reachable until unbind
    // removes it. The debouncing base class drops a quick repeat tap, so a double tap calls
    // closeDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.lab_skip, "method 'skip'");
    view7f0901da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleSuggestionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabFilmTitle = null;
    target.mLabFilmTeather = null;
    target.mLabFilmDate = null;
    target.mImgFilm = null;
    target.mPanelSessions = null;
    target.mImgXD = null;
    target.mImgDBOX = null;
    target.mChk = null;

    // Removing both listeners breaks the view-to-dialog references that the anonymous classes
    // hold. Nulling the fields then lets these views be collected along with the layout.
    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f0901da.setOnClickListener(null);
    view7f0901da = null;
  }
}
