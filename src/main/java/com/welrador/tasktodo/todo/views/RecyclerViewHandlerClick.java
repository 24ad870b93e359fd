/*
 * A RecyclerView that turns touches into two signals: a short single-finger tap calls
 * performClick, and a pinch is judged when it ends and reported to an OnRecyclerListener.
 * onTouchEvent passes every event to a ScaleGestureDetector whose ScaleListener writes scaleFactor
 * and the focus point straight into this view's public fields. It also records the touch-down
 * point and whether a second finger joined. When a pinch ends, its total factor is checked against
 * fixed bounds: below 0.95 calls onPinchIn, and above 1.05 calls onPinchOut with the focus taken
 * at pinch start.
 */
package com.welrador.tasktodo.todo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewHandlerClick extends RecyclerView {
    /**
     * A finished pinch whose total factor lies between 0.95 and 1.05, bounds included, fires no
     * callback.
     */
    public final float minScale;
    public final float maxScale;
    /**
     * Running product for the current pinch: onScaleBegin resets it, onScale multiplies into it,
     * and onScaleEnd reads it.
     */
    public float scaleFactor;
    public float touchDownX;
    public float touchDownY;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Set when a second finger touches down, which blocks the click on release; every ACTION_UP
     * clears it.
     */
    public boolean multiTouch;
    public OnRecyclerListener listener;
    /**
     * Pinch focus captured once in onScaleBegin and later handed to onPinchOut.
     */
    public float focusX;
    public float focusY;

    public RecyclerViewHandlerClick(Context context) {
        super(context);
        this.minScale = 0.95f;
        this.maxScale = 1.05f;
        this.scaleFactor = 1f;
        this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Called before the switch so the scale listener sees every event, whatever the click
        // logic decides.
        this.scaleDetector.onTouchEvent(event);
        if (event != null) {
            int i = event.getAction();
            // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN matches for any extra
            // finger.
            switch(i & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // A single-finger release close to the touch-down point counts as a click
                    if ((Math.abs(this.touchDownX - event.getX()) < 10) && (Math.abs(this.touchDownY - event.getY()) < 10) && !this.multiTouch) {
                        // Example: down at (100, 200) and up at (105, 208) give offsets 5 and 8,
                        // both under 10, so a click fires; up at (115, 200) gives 15 and does not.
                        result = true;
                        this.performClick();
                    }
                    this.multiTouch = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Returning true marks the event consumed even if RecyclerView itself ignores
                    // it.
                    result = true;
                    this.multiTouch = true;
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.touchDownX = event.getX();
                    this.touchDownY = event.getY();
                    break;
            }
        }
        // RecyclerView still does its own scrolling; the local result can only turn a false answer
        // into true.
        return super.onTouchEvent(event) || result;
    }

    public final void setListener(OnRecyclerListener listener) {
        this.listener = listener;
    }

    public RecyclerViewHandlerClick(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.minScale = 0.95f;
        this.maxScale = 1.05f;
        this.scaleFactor = 1f;
        this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
    }

    public RecyclerViewHandlerClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.minScale = 0.95f;
        this.maxScale = 1.05f;
        this.scaleFactor = 1f;
        this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
    }

    public interface OnRecyclerListener {
        void onPinchOut(RecyclerViewHandlerClick recyclerView, float focusX, float focusY);
        void onPinchIn(RecyclerViewHandlerClick recyclerView);
    }

    public static final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final RecyclerViewHandlerClick recyclerView;

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            if (scaleGestureDetector != null) {
                // Returning true makes the detector measure the next factor from this event, not from
                // the gesture start.
                // Each step is multiplied in, so scaleFactor holds the whole pinch's factor.
                recyclerView.scaleFactor *= scaleGestureDetector.getScaleFactor();
                return true;
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
            if (scaleGestureDetector != null) {
                // The first reported factor starts the product afresh, so a previous pinch's value
                // never carries over.
                recyclerView.scaleFactor = scaleGestureDetector.getScaleFactor();
                recyclerView.focusX = scaleGestureDetector.getFocusX();
                recyclerView.focusY = scaleGestureDetector.getFocusY();
                return true;
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
            super.onScaleEnd(scaleGestureDetector);
            // Example: steps 1.0, 0.97, 0.97 give about 0.94, below 0.95, so onPinchIn fires;
            // steps 1.02, 1.02 give about 1.04, inside the bounds, so nothing fires.
            if (this.recyclerView.scaleFactor < this.recyclerView.minScale) {
                RecyclerViewHandlerClick.OnRecyclerListener onRecyclerListener = this.recyclerView.listener;
                // With no listener set, the finished pinch is dropped without effect.
                if (onRecyclerListener != null) {
                    onRecyclerListener.onPinchIn(this.recyclerView);
                }
            } else if (this.recyclerView.scaleFactor > this.recyclerView.maxScale) {
                RecyclerViewHandlerClick.OnRecyclerListener onRecyclerListener = this.recyclerView.listener;
                if (onRecyclerListener != null) {
                    onRecyclerListener.onPinchOut(this.recyclerView, this.recyclerView.focusX, this.recyclerView.focusY);
                }
            }
        }

        public ScaleListener(RecyclerViewHandlerClick recyclerView) {
            super();
            this.recyclerView = recyclerView;
        }
    }
}
