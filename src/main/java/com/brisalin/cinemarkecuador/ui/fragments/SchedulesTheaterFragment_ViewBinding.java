/*
 * Binds SchedulesTheaterFragment's theater list and date radio group from an inflated layout, and
 * nulls both on unbind. It uses the same ids as SchedulesFormatFragment's binding, but each lookup
 * searches only under its own source view.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class SchedulesTheaterFragment_ViewBinding implements Unbinder {
  private SchedulesTheaterFragment target;

  public SchedulesTheaterFragment_ViewBinding(SchedulesTheaterFragment target, View source) {
    this.target = target;

    target.mRecyclerTheaters = Utils.findRequiredViewAsType(source, R.id.recycler_theaters, "field 'mRecyclerTheaters'", RecyclerView.class);
    target.mDatesGroup = Utils.findRequiredViewAsType(source, R.id.rb_group_dates, "field 'mDatesGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws IllegalStateException, since target is null after the first call.
    SchedulesTheaterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTheaters = null;
    target.mDatesGroup = null;
  }
}
