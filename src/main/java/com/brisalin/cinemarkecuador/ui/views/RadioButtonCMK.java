/*
 * Radio button that loads the regular app font from assets, using TextView.FONT_REGULAR, in both
 * constructors. Buttons created in code and buttons inflated from XML both get it.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Radio button drawn with the app's font (date selector of the schedules).
 */
public class RadioButtonCMK extends AppCompatRadioButton {

    public RadioButtonCMK(Context context) {
        super(context);
        init();
    }

    public RadioButtonCMK(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Each button creates its own Typeface from the asset file.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), TextView.FONT_REGULAR));
    }
}
