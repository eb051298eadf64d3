/*
 * An ItemTouchHelper callback that allows left swipes only, and instead of letting a swipe finish
 * it holds the row slid open over a delete button drawn behind it. A chain of touch listeners on
 * the RecyclerView drives the flow. The first, installed while dragging, sees the finger lift and
 * opens the button if the row moved past its width. The second waits for the next lift, closes the
 * row and reports a tap inside the button, then leaves a listener that does nothing. The flags,
 * the last drawn holder and the button rectangle are shared by these listeners and onDraw.
 */
package com.brisalin.cinemarkecuador.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a row to the left uncovers a delete button; tapping it calls onRightClicked with the
 * row's position. The row stays open until the list is touched again.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    /**
     * Converted to pixels once in the constructor, e.g. 90dp at density 3 is 270px. The same width
     * sets both the opening threshold and the drawn button.
     */
    private static final float BUTTON_WIDTH_DP = 90;

    private final SwipeControllerActions mActions;
    private final float mButtonWidth;
    private final float mTextSize;

    /**
     * Set when the finger lifts; while true, convertToAbsoluteDirection reports no swipe
     * direction, so the row springs back instead of being swiped out.
     */
    private boolean mSwipeBack = false;
    private boolean mButtonShown = false;
    /**
     * The button as last drawn by onDraw, in RecyclerView coordinates; tap tests use it, and it is
     * null whenever no button was drawn.
     */
    private RectF mButtonInstance = null;
    private RecyclerView.ViewHolder mCurrentItemViewHolder = null;

    public SwipeController(SwipeControllerActions actions, Context context) {
        mActions = actions;
        mButtonWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_WIDTH_DP,
                context.getResources().getDisplayMetrics());
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0 and swipe flags are LEFT only, so rows cannot be reordered or swiped
        // right.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Nothing happens on a completed swipe; the delete action is reached only through the button
     * tap handled in setTouchUpListener.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (mSwipeBack) {
            // After reporting no direction once, the flag stays raised only while the button is
            // open, so later queries also return 0 until the row is closed.
            mSwipeBack = mButtonShown;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (mButtonShown) {
                // The open row stays shifted by at least the button width.
                dX = Math.min(dX, -mButtonWidth);
            } else {
                // The listener is replaced on every drawn frame, so when the finger lifts it
                // judges the latest offset.
                setTouchListener(recyclerView, viewHolder, dX);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // The last drawn holder is what onDraw paints the button behind and what a tap reports.
        mCurrentItemViewHolder = viewHolder;
    }

    private void setTouchListener(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder,
                                  final float dX) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSwipeBack = event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP;
                if (mSwipeBack) {
                    // With a 270px button, releasing at dX -300 opens it, while -200 lets the row
                    // return to rest.
                    if (dX < -mButtonWidth) {
                        mButtonShown = true;
                    }
                    if (mButtonShown) {
                        // Other rows are made unclickable so the tap that closes the open row is
                        // not also taken as a row click.
                        setItemsClickable(recyclerView, false);
                        setTouchUpListener(recyclerView);
                    }
                }
                // Returning false leaves the event to the RecyclerView and to ItemTouchHelper,
                // which still need it.
                return false;
            }
        });
    }

    private void setTouchUpListener(final RecyclerView recyclerView) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The holder is captured first because mCurrentItemViewHolder is cleared
                    // further down in this handler.
                    RecyclerView.ViewHolder holder = mCurrentItemViewHolder;
                    // This no-op listener replaces the current one, so touches do nothing here
                    // until a new swipe installs a listener from onChildDraw.
                    recyclerView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                    setItemsClickable(recyclerView, true);
                    mSwipeBack = false;
                    mButtonShown = false;
                    // A lift anywhere outside the button only closes the row; inside it, the row's
                    // adapter position is reported.
                    if (mActions != null && mButtonInstance != null && holder != null
                            && mButtonInstance.contains(event.getX(), event.getY())) {
                        mActions.onRightClicked(holder.getAdapterPosition());
                    }
                    mCurrentItemViewHolder = null;
                    // The redraw lets onDraw see mButtonShown false, remove the button and null
                    // the stored rectangle.
                    recyclerView.invalidate();
                }
                return false;
            }
        });
    }

    private void setItemsClickable(RecyclerView recyclerView, boolean isClickable) {
        // Only rows currently attached as children are changed; rows bound later keep whatever
        // clickability their adapter gives them.
        for (int i = 0; i < recyclerView.getChildCount(); ++i) {
            recyclerView.getChildAt(i).setClickable(isClickable);
        }
    }

    /**
     * Draws the delete button behind the open row; called from the list's item decoration.
     */
    public void onDraw(Canvas c) {
        // Clearing the rectangle here means a tap can only hit a button drawn on the latest pass.
        if (mCurrentItemViewHolder == null || !mButtonShown) {
            mButtonInstance = null;
            return;
        }
        View itemView = mCurrentItemViewHolder.itemView;
        // The button spans the row's full height and sits flush with its right edge, the area
        // uncovered by the left swipe.
        RectF button = new RectF(itemView.getRight() - mButtonWidth, itemView.getTop(),
                itemView.getRight(), itemView.getBottom());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        c.drawRect(button, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(mTextSize);
        String text = "Eliminar";
        float textWidth = paint.measureText(text);
        // Horizontal centring uses the measured text width. Placing the baseline half the text
        // size below the centre roughly centres the text vertically.
        c.drawText(text, button.centerX() - textWidth / 2, button.centerY() + mTextSize / 2, paint);
        mButtonInstance = button;
    }
}
