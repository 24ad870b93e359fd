package com.welrador.tasktodo.todo.views;

import android.view.ScaleGestureDetector;

/**
 * Copies detector state into the view and, when the pinch ends, chooses the callback.
 */
public final class RecyclerViewHandlerClick$ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final RecyclerViewHandlerClick recyclerView;

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        RecyclerViewHandlerClick recyclerView = this.recyclerView;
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
        RecyclerViewHandlerClick recyclerView = this.recyclerView;
        if (scaleGestureDetector != null) {
            recyclerView.scaleFactor = scaleGestureDetector.getScaleFactor();
            // Focus is taken only at the start, so onPinchOut gets where the pinch began.
            recyclerView.focusX = scaleGestureDetector.getFocusX();
            recyclerView.focusY = scaleGestureDetector.getFocusY();
            return true;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        super.onScaleEnd(scaleGestureDetector);
        // Factors from 0.95 to 1.05 fire neither callback.
        if (this.recyclerView.scaleFactor < this.recyclerView.minScale) {
            RecyclerViewHandlerClick.OnRecyclerListener onRecyclerListener = this.recyclerView.listener;
            if (onRecyclerListener != null) {
                onRecyclerListener.onPinchIn(this.recyclerView);
            }
        } else if (this.recyclerView.scaleFactor > this.recyclerView.maxScale) {
            RecyclerViewHandlerClick.OnRecyclerListener onRecyclerListener2 = this.recyclerView.listener;
            if (onRecyclerListener2 != null) {
                onRecyclerListener2.onPinchOut(this.recyclerView, this.recyclerView.focusX, this.recyclerView.focusY);
            }
        }
    }

    public RecyclerViewHandlerClick$ScaleListener(RecyclerViewHandlerClick recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }
}
