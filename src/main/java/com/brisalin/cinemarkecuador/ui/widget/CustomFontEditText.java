/*
 * Edit text that applies the regular font from assets in all three constructors, so both
 * code-created and inflated fields get it.
 */
package com.brisalin.cinemarkecuador.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit text drawn with the app's regular font.
 */
public class CustomFontEditText extends AppCompatEditText {

    /**
     * Path relative to the assets folder. CustomTextInputEditText reads it from here.
     */
    static final String FONT_REGULAR = "fonts/Poppins-Regular.ttf";

    public CustomFontEditText(Context context) {
        super(context);
        init();
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Each instance creates its own Typeface from the asset file.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), FONT_REGULAR));
    }
}
