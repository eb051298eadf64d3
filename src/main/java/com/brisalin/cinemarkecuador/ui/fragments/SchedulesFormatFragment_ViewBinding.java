/*
 * Binds SchedulesFormatFragment's theater list, its date radio group, and a scroll view with a
 * question label from an inflated layout, and nulls them all on unbind. No listeners are attached,
 * so unbind has only fields to clear.
 */
package com.brisalin.cinemarkecuador.ui.fragments;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.views.TextView;

public class SchedulesFormatFragment_ViewBinding implements Unbinder {
  private SchedulesFormatFragment target;

  public SchedulesFormatFragment_ViewBinding(SchedulesFormatFragment target, View source) {
    this.target = target;

    target.mRecyclerTheaters = Utils.findRequiredViewAsType(source, R.id.recycler_theaters, "field 'mRecyclerTheaters'", RecyclerView.class);
    target.mDatesGroup = Utils.findRequiredViewAsType(source, R.id.rb_group_dates, "field 'mDatesGroup'", RadioGroup.class);
    // The scroll view and the question label have separate required ids; both must be present in
    // the layout even when the questions are not shown.
    target.mScrollFPC = Utils.findRequiredViewAsType(source, R.id.scroll_fpc_questions, "field 'mScrollFPC'", ScrollView.class);
    target.mLabFPC = Utils.findRequiredViewAsType(source, R.id.lab_fpc_questions, "field 'mLabFPC'", TextView.class);
  }

  @Override
  public void unbind() {
    SchedulesFormatFragment target = this.target;
    // Throws on a repeated unbind, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerTheaters = null;
    target.mDatesGroup = null;
    target.mScrollFPC = null;
    target.mLabFPC = null;
  }
}
