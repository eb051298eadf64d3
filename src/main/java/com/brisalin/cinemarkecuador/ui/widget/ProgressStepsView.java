/*
 * Draws a horizontal row of numbered circles spread evenly across the padded width, with a line
 * joining each circle to the one before it and a text label under each. setInfo replaces the
 * labels and asks for a new layout. setProgress and setRefund only store their value, so the
 * change shows on the next draw. onMeasure fixes the height at 44dp plus vertical padding. onDraw
 * reads the labels, the progress and the refund flag together to pick the colour of every line,
 * circle and label.
 */
package com.brisalin.cinemarkecuador.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Step bar of the purchase: one numbered circle per step, joined by a line, with the step's label
 * below. Steps up to the current one are filled; in a refund the current step is drawn as failed.
 */
public class ProgressStepsView extends View {

    private static final int COLOR_DONE = Color.rgb(0xC8, 0x10, 0x2E);
    private static final int COLOR_PENDING = Color.rgb(0xBD, 0xBD, 0xBD);
    private static final int COLOR_REFUND = Color.rgb(0x55, 0x55, 0x55);

    private final List<String> steps = new ArrayList<>();
    /**
     * Steps are numbered from 1, and progress starts at 1, so the first step is filled before any
     * call. A value of 0 leaves every step pending; a value above the step count fills them all.
     */
    private int progress = 1;
    private boolean refund;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ProgressStepsView(Context context) {
        this(context, null);
    }

    public ProgressStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every size below is given in dp and multiplied by this density to get pixels, e.g. the
        // 9dp radius is 27px at density 3.
        density = context.getResources().getDisplayMetrics().density;
        // The bold number font is derived from this regular asset font, so labels and numbers
        // share one family.
        Typeface font = Typeface.createFromAsset(context.getAssets(), CustomFontEditText.FONT_REGULAR);
        linePaint.setStrokeWidth(2 * density);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(10 * density);
        numberPaint.setTypeface(Typeface.create(font, Typeface.BOLD));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(9 * density);
        labelPaint.setTypeface(font);
    }

    /**
     * Sets the labels, one per step.
     */
    public void setInfo(List<String> stepLabels) {
        steps.clear();
        if (stepLabels != null) {
            steps.addAll(stepLabels);
        }
        requestLayout();
    }

    /**
     * Sets the current step, counted from 1.
     */
    public void setProgress(int step) {
        // Nothing is invalidated here, so the new step appears only when the view is next drawn.
        this.progress = step;
    }

    public void setRefund(boolean refund) {
        this.refund = refund;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with no padding the height asks for 88px; resolveSize lets an exact or
        // at-most parent spec override it. The width simply takes whatever the parent's spec
        // allows.
        int desiredHeight = Math.round(44 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = steps.size();
        // With no labels nothing is drawn, which also keeps the width from being divided by a zero
        // count below.
        if (count == 0) {
            return;
        }
        float radius = 9 * density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each step owns an equal slot and its circle is centred in it, e.g. width 300 with 3
        // steps gives slots of 100 and centres at 50, 150 and 250 past the left padding.
        float slot = width / count;
        float cy = getPaddingTop() + radius + 2 * density;

        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + slot * i + slot / 2;
            int step = i + 1;
            if (i > 0) {
                linePaint.setColor(step <= progress ? COLOR_DONE : COLOR_PENDING);
                // The line runs from the previous circle's right edge to this circle's left edge,
                // e.g. slot 100 and radius 18 span cx-82 to cx-18. It takes the done colour once
                // this step is reached.
                canvas.drawLine(cx - slot + radius, cy, cx - radius, cy, linePaint);
            }
            int color = step <= progress ? COLOR_DONE : COLOR_PENDING;
            // Refund recolours only the current step's circle; its incoming line and all earlier
            // steps keep the done colour.
            if (refund && step == progress) {
                color = COLOR_REFUND;
            }
            circlePaint.setColor(color);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            canvas.drawText(String.valueOf(step), cx,
                    cy - (numberPaint.descent() + numberPaint.ascent()) / 2, numberPaint);
            // Only the current step's label is highlighted; labels of finished steps go back to
            // the pending colour.
            labelPaint.setColor(step == progress ? COLOR_DONE : COLOR_PENDING);
            canvas.drawText(steps.get(i), cx, cy + radius + 12 * density, labelPaint);
        }
    }
}
