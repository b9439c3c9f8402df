/*
 * The ViewDragHelper callback decides which view may move and how far, records the child's left
 * offset while it moves, and on release chooses between finishing and snapping back. computeScroll
 * drives the settle animation frame by frame. When dragging goes idle with finishing set, the
 * listener is called. onLayout reapplies the recorded offset.
 */
package com.weather.radar.forecast.lockscreen;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds an activity's content view and lets it be dragged off to the right from the left edge.
 * Released past a third of the width (or flung right), it slides out and tells the listener.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Only LEFT lets a drag start; tryCaptureView refuses capture for the other values.
     */
    public enum DragEdge { LEFT, TOP, RIGHT, BOTTOM }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Rightward release velocity, in pixels per second, above which a release finishes whatever
     * the distance.
     */
    private static final float FLING_VELOCITY = 2000f;

    private final ViewDragHelper dragHelper;
    private DragEdge dragEdge = DragEdge.LEFT;
    private OnFinishListener onFinishListener;
    /**
     * The child's last left position, reapplied by onLayout.
     */
    private int contentLeft;
    /**
     * Set when the child is released and read once the settle animation ends.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return dragEdge == DragEdge.LEFT && child == getChildAt(0);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the child between 0 and the width: with a width of 1080, -50 clamps to 0
                // and 1200 clamps to 1080.
                return Math.min(Math.max(left, 0), getWidth());
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning the current top keeps every drag horizontal.
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                contentLeft = left;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // With a width of 1080 the threshold is 360 (integer division), so a release at
                // left 400 finishes. A leftward fling has a negative xvel and never passes the
                // velocity test.
                finishing = releasedChild.getLeft() > getWidth() / 3 || xvel > FLING_VELOCITY;
                dragHelper.settleCapturedViewAt(finishing ? getWidth() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeBackLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && finishing) {
                    // Fires only after the slide has ended. The listener must already be set, or
                    // this throws NullPointerException.
                    onFinishListener.onFinish();
                }
            }
        });
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Asks for another frame while the settle animation is still moving.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout (the clock ticks every second) must not snap a dragged content view back.
        if (getChildCount() > 0) {
            getChildAt(0).offsetLeftAndRight(contentLeft - getChildAt(0).getLeft());
        }
    }
}
