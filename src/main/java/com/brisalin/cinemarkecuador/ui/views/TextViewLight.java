/*
 * Text view that applies the regular font asset in all three constructors, with the same face and
 * style as TextView.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view drawn with the app's font, used for secondary (light) texts.
 */
public class TextViewLight extends AppCompatTextView {

    public TextViewLight(Context context) {
        super(context);
        init();
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Uses the same asset path as TextView, read from its package-private constant.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), TextView.FONT_REGULAR));
    }
}
