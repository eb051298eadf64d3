/*
 * Connects SessionViewHolderFormats to its layout. The constructor looks up each view by ID and
 * casts it to its field's type, failing if a view is missing or of the wrong type. unbind clears
 * those fields and can run only once.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisalin.cinemarkecuador.R;

public class SessionViewHolderFormats_ViewBinding implements Unbinder {
    private SessionViewHolderFormats target;

    public SessionViewHolderFormats_ViewBinding(SessionViewHolderFormats target, View source) {
        this.target = target;

        target.mPanelFormats = Utils.findRequiredViewAsType(source, R.id.panel_formats, "field 'mPanelFormats'", LinearLayout.class);
        target.labFilmName = Utils.findRequiredViewAsType(source, R.id.lab_film_name, "field 'labFilmName'", TextView.class);
        target.labLanguage = Utils.findRequiredViewAsType(source, R.id.lab_language, "field 'labLanguage'", TextViewLight.class);
        target.mImgFilm = Utils.findRequiredViewAsType(source, R.id.img_film, "field 'mImgFilm'", ImageView.class);
        target.mPanelSessions = Utils.findRequiredViewAsType(source, R.id.panel_sessions, "field 'mPanelSessions'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SessionViewHolderFormats target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPanelFormats = null;
        target.labFilmName = null;
        target.labLanguage = null;
        target.mImgFilm = null;
        target.mPanelSessions = null;
    }
}
