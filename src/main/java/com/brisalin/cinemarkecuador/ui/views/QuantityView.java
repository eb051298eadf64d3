/*
 * Horizontal quantity picker built in code from three labels: minus, the current quantity and
 * plus. Taps go through onClick, which steps the quantity by one within 0 and maxQuantity.
 * changeQuantity then updates the label and tells the listener. A tap on plus at the limit calls
 * onLimitReached instead. setQuantity and setMaxQuantity change values without notifying the
 * listener. The enable and disable methods only switch which labels accept taps.
 */
package com.brisalin.cinemarkecuador.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A quantity picker: a minus button, the current quantity and a plus button. The quantity never
 * goes below zero or above the maximum.
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

    public interface OnQuantityChangeListener {
        /**
         * In this class the flag is always false, because only taps reach changeQuantity.
         */
        void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically);

        void onLimitReached();
    }

    private TextView mButtonRemove;
    private TextView mLabQuantity;
    private TextView mButtonAdd;

    private int quantity;
    /**
     * There is no upper limit until setMaxQuantity is called.
     */
    private int maxQuantity = Integer.MAX_VALUE;
    private OnQuantityChangeListener onQuantityChangeListener;

    public QuantityView(Context context) {
        super(context);
        init(context);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mButtonRemove = createLabel(context, "-");
        mLabQuantity = createLabel(context, "0");
        mButtonAdd = createLabel(context, "+");
        mButtonRemove.setOnClickListener(this);
        mButtonAdd.setOnClickListener(this);
        addView(mButtonRemove);
        addView(mLabQuantity);
        addView(mButtonAdd);
    }

    private TextView createLabel(Context context, String text) {
        TextView label = new TextView(context);
        // 8 dp converted to pixels and rounded. At density 2 this gives 16 px horizontal padding
        // and 8 px vertical padding.
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding / 2, padding, padding / 2);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        return label;
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonAdd) {
            // At or above the maximum the quantity stays as it is; for example, with max 3 and
            // quantity 3, plus only reports the limit. A maximum lowered below the current
            // quantity is not enforced here, so plus simply keeps reporting the limit.
            if (quantity >= maxQuantity) {
                if (onQuantityChangeListener != null) {
                    onQuantityChangeListener.onLimitReached();
                }
                return;
            }
            changeQuantity(quantity + 1);
        } else if (v == mButtonRemove) {
            // Minus at zero is ignored without notifying anyone.
            if (quantity <= 0) {
                return;
            }
            changeQuantity(quantity - 1);
        }
    }

    private void changeQuantity(int newQuantity) {
        int oldQuantity = quantity;
        quantity = newQuantity;
        mLabQuantity.setText(String.valueOf(quantity));
        // The listener hears only real changes; from onClick the value always differs by one.
        if (onQuantityChangeListener != null && oldQuantity != newQuantity) {
            onQuantityChangeListener.onQuantityChanged(oldQuantity, newQuantity, false);
        }
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Shows a quantity set by code. The listener is not told: a recycled row still holds the
     * listener of the item it showed before.
     */
    public void setQuantity(int newQuantity) {
        // Negative values become 0. The maximum is not checked, so a value above it is shown as
        // given.
        quantity = Math.max(0, newQuantity);
        mLabQuantity.setText(String.valueOf(quantity));
    }

    public void setMaxQuantity(int maxQuantity) {
        // The current quantity is left unchanged, even if it is above the new maximum.
        this.maxQuantity = maxQuantity;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
        this.onQuantityChangeListener = onQuantityChangeListener;
    }

    /**
     * The quantity stays as it is.
     */
    public void disableButtons() {
        // Disabled labels do not deliver clicks, so onClick is not reached from either button.
        mButtonAdd.setEnabled(false);
        mButtonRemove.setEnabled(false);
    }

    public void enableButtons() {
        mButtonAdd.setEnabled(true);
        mButtonRemove.setEnabled(true);
    }

    /**
     * The quantity can only go down (a limit of the concessions has been reached).
     */
    public void disableButtonsWithMinus() {
        mButtonAdd.setEnabled(false);
        mButtonRemove.setEnabled(true);
    }

    /**
     * Same as enableButtons: both labels take taps again.
     */
    public void enableButtonsConcessions() {
        enableButtons();
    }
}
