package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Small counter shown over an icon (cart items, unread notifications).
 */
public class TextviewBadge extends TextView {

    public TextviewBadge(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public TextviewBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public TextviewBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the count. The caller decides the visibility.
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    /**
     * Shows the count and, when hideOnZero is true, hides the badge while the count is not
     * positive.
     */
    public void setBadgeCount(int count, boolean hideOnZero) {
        setBadgeCount(count);
        if (hideOnZero) {
            setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
