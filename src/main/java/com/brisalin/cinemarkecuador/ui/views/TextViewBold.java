/*
 * Text view that applies the regular font asset with the bold style in all three constructors.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view drawn with the app's font in bold.
 */
public class TextViewBold extends AppCompatTextView {

    public TextViewBold(Context context) {
        super(context);
        init();
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The asset is the regular face, so passing Typeface.BOLD makes the platform draw a
        // synthetic bold.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), TextView.FONT_REGULAR), Typeface.BOLD);
    }
}
