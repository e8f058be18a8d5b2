package com.fenvetra.newmarathistatus.ui.zoomy;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Pinch-to-zoom for one view: two fingers scale the view around the point between them, and it
 * goes back to its normal size when the fingers are released.
 */
public class Zoomy {

    /**
     * register uses target, so target must be set before register is called.
     */
    public static class Builder {
        private Activity activity;
        private View target;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder target(View target) {
            this.target = target;
            return this;
        }

        public void register() {
            final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    // The pivot is fixed where the pinch begins, so the view grows around the
                    // fingers rather than its centre.
                    target.setPivotX(detector.getFocusX());
                    target.setPivotY(detector.getFocusY());
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Never smaller than the normal size.
                    float scale = Math.max(1f, target.getScaleX() * detector.getScaleFactor());
                    // X and Y get the same factor, so the aspect ratio never changes.
                    target.setScaleX(scale);
                    target.setScaleY(scale);
                    return true;
                }
            });
            target.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // While two fingers are down, the scrolling parent must not take the gesture.
                    if (event.getPointerCount() > 1 && v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Every event goes to the detector, single-finger ones too, so it can track
                    // where a gesture starts and ends.
                    scaleDetector.onTouchEvent(event);
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        // Only the last finger lifting, or a cancel, animates back to scale 1.
                        // Lifting one of two fingers keeps the current zoom.
                        v.animate().scaleX(1f).scaleY(1f).start();
                    }
                    // Consumes every touch, so the target's own click handling never sees it.
                    return true;
                }
            });
        }
    }
}
