/*
 * Connects SessionViewHolder to its layout: it fills six view fields by ID and sends debounced
 * clicks on the question image to target.onQuestionClick. It keeps that image view so unbind can
 * detach the listener. unbind also clears the fields, and a second call throws
 * IllegalStateException.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class SessionViewHolder_ViewBinding implements Unbinder {
    private SessionViewHolder target;

    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View viewImgQuestion;

    public SessionViewHolder_ViewBinding(final SessionViewHolder target, View source) {
        this.target = target;

        target.mPanelFormats = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormats'", LinearLayout.class);
        target.mImgGeneralSeat = Utils.findRequiredViewAsType(source, R.id.img_general_seat, "field 'mImgGeneralSeat'", ImageView.class);
        target.mLabLanguage = Utils.findRequiredViewAsType(source, R.id.lab_language, "field 'mLabLanguage'", TextViewLight.class);
        target.mPanelSessions = Utils.findRequiredViewAsType(source, R.id.panel_sessions, "field 'mPanelSessions'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.img_question, "field 'mImgQuestion' and method 'onQuestionClick'");
        target.mImgQuestion = Utils.castView(view, R.id.img_question, "field 'mImgQuestion'", ImageView.class);
        viewImgQuestion = view;
        // DebouncingOnClickListener drops quick repeat taps, so a double tap leads to one
        // onQuestionClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQuestionClick();
            }
        });
        target.mPanelServices = Utils.findRequiredViewAsType(source, R.id.panel_services, "field 'mPanelServices'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SessionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPanelFormats = null;
        target.mImgGeneralSeat = null;
        target.mLabLanguage = null;
        target.mPanelSessions = null;
        target.mImgQuestion = null;
        target.mPanelServices = null;

        // Detaching the listener stops the view from holding the anonymous listener, and through
        // it the old target, after unbinding.
        viewImgQuestion.setOnClickListener(null);
        viewImgQuestion = null;
    }
}
