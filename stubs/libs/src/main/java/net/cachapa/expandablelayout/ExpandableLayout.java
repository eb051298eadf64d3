package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for cachapa's ExpandableLayout (net.cachapa.expandablelayout is not served on Maven
 * Central): shows its content when expanded and takes no height when collapsed. It starts as the
 * layout's app:el_expanded says, collapsed by default.
 */
public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = attrs != null
                && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "el_expanded", false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        requestLayout();
    }

    public void collapse() {
        expanded = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
