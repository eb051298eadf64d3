package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Text that shows its first lines and expands to the whole text when the arrow below it is
 * tapped. The arrow only appears when the text is longer than the collapsed lines.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;
    private static final String EXPAND = "\u25BC";
    private static final String COLLAPSE = "\u25B2";

    private TextView mText;
    private TextView mToggle;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        init(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mText = new TextView(context);
        mToggle = new TextView(context);
        mToggle.setGravity(Gravity.END);
        mToggle.setVisibility(View.GONE);
        mToggle.setOnClickListener(this);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mToggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        mCollapsed = true;
        mText.setMaxLines(Integer.MAX_VALUE);
        mText.setText(text);
        mText.post(new Runnable() {
            @Override
            public void run() {
                // The full line count is only known once the text has been laid out.
                boolean longText = mText.getLineCount() > MAX_COLLAPSED_LINES;
                mToggle.setVisibility(longText ? View.VISIBLE : View.GONE);
                applyState();
            }
        });
    }

    public CharSequence getText() {
        return mText.getText();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        applyState();
    }

    private void applyState() {
        if (mToggle.getVisibility() != View.VISIBLE) {
            mText.setMaxLines(Integer.MAX_VALUE);
            return;
        }
        mText.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggle.setText(mCollapsed ? EXPAND : COLLAPSE);
    }
}
