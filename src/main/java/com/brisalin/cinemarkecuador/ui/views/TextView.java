/*
 * Replacement for the platform text view that applies the regular font from assets in all three
 * constructors. Sibling widgets in this package read FONT_REGULAR from here.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view drawn with the app's regular font (assets/fonts/Poppins-Regular.ttf).
 */
public class TextView extends AppCompatTextView {

    /**
     * Path relative to the assets folder. It is package-private so the other widgets in this
     * package can share it.
     */
    static final String FONT_REGULAR = "fonts/Poppins-Regular.ttf";

    public TextView(Context context) {
        super(context);
        init();
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each instance creates its own Typeface from the asset file.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONT_REGULAR));
    }
}
