/*
 * Turns raw touches on a RecyclerView into row clicks and long clicks sent to a
 * RecyclerClick_Listener. A GestureDetector classifies each event: long presses are reported from
 * its own callback, while single taps are detected in onInterceptTouchEvent when the detector
 * reports a handled event.
 */
package com.fenvetra.newmarathistatus.statussaver;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private RecyclerClick_Listener clickListener;
    private GestureDetector gestureDetector;

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, RecyclerClick_Listener recyclerClick_Listener) {
        this.clickListener = recyclerClick_Listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            public void onLongPress(MotionEvent motionEvent) {
                // The row is found from the press coordinates; a press on empty space gives null
                // and is dropped.
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null && clickListener != null) {
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row
                    // being removed, and that value is passed on as is.
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }

            // Report single taps so they can be handled as clicks
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Short-circuiting means the detector only sees events over a row with a listener set; it
        // returns true on the up event of a single tap, so onClick fires then.
        if (!(child == null || this.clickListener == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
            this.clickListener.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so the RecyclerView still scrolls and child
        // views still get their touches.
        return false;
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
