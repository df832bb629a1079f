/*
 * Turns touches into a zoom scale and integer scroll offsets and reports each change to a
 * GestureListener through dispatchChange. onTouchEvent feeds a ScaleGestureDetector, whose
 * callbacks are this class, while scaling is enabled, and always feeds a GestureDetector whose
 * TapScrollListener handles double-tap zoom and drag scrolling. Every scale change multiplies the
 * offsets by the same ratio. handleParentTouch is a separate entry point that decides whether the
 * parent may intercept, using viewRect, contentRect and the current offsets, which callers size
 * through the returned Rect instances.
 */
package com.inqbarna.xganttable.gesture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * 手势帮助器
 */
public class GestureHelper implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ButtonVisibilityListener {

    }

    class TapScrollListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap walks the scale in steps of 1.5 and reverses at either bound: growing
            // from 1.0 clamps at 1.0 and turns to shrinking, then 0.667, 0.444, 0.296, then 0.198
            // clamps to 0.2 and turns back to growing.
            if (scaleEnabled) {
                float before = scale;
                if (shrinking) {
                    scale /= 1.5f;
                    if (scale < minScale) {
                        scale = minScale;
                        shrinking = false;
                    }
                } else {
                    scale *= 1.5f;
                    if (scale > maxScale) {
                        scale = maxScale;
                        shrinking = true;
                    }
                }
                float delta = scale / before;
                scaleOffsets(delta);
                dispatchChange();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A ScrollListener returning true consumes the drag and the offsets stay; otherwise
            // the unclamped offsets grow by the detector's distance (previous minus current
            // position), truncated to int by the compound assignment, e.g. 10 + 2.7 gives 12.
            if (scrollListener == null || !scrollListener.handleScroll(e1, distanceX, distanceY)) {
                offsetX += distanceX;
                offsetY += distanceY;
                dispatchChange();
            }
            return true;
        }
    }

    public interface ScrollListener {

        boolean handleScroll(MotionEvent motionEvent, float f, float f2);
    }

    /**
     * Keeps animating true from an animation's start until it ends or is cancelled.
     */
    private AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

    };


    /**
     * Gesture zoom stays within 0.2 to 1.0 and starts at the maximum.
     */
    private float maxScale = 1f;
    private float minScale = 0.2f;
    private float scale = 1f;

    private ScrollListener scrollListener;
    private GestureDetector gestureDetector;
    private boolean shrinking;
    private ScaleGestureDetector scaleDetector;
    private int offsetX;
    private int offsetY;
    private boolean scaleEnabled = true;

    /**
     * Set while a pinch sits on a bound, so pinching further past it is ignored until the pinch
     * reverses.
     */
    private boolean atMinScale;
    private boolean atMaxScale;
    private boolean animating;
    private Rect contentRect;
    private Rect viewRect;
    private GestureListener listener;
    private float startScale = minScale;
    private float downX, downY;
    private int pointerCount;

    public GestureHelper(Context context) {
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new TapScrollListener());
        ViewConfiguration vc = ViewConfiguration.get(context);
        int mTouchSlop = vc.getScaledTouchSlop();
        int mMinimumVelocity = vc.getScaledMinimumFlingVelocity();
        Scroller mScroller = new Scroller(context);
        contentRect = new Rect();
        viewRect = new Rect();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previous = scale;
        float factor = detector.getScaleFactor();
        boolean ret;
        // Pushing past a reached bound is consumed unchanged; returning true resets the detector's
        // span baseline, so a reversal is measured from the bound.
        if (factor > 1f && atMaxScale) {
            ret = true;
            atMinScale = false;
            return ret;
        }
        if (factor < 1f && atMinScale) {
            ret = true;
            atMaxScale = false;
            return ret;
        }

        // ScaleGestureDetector keeps accumulating span while onScale returns false, so factor is
        // relative to the last handled event and startScale holds the scale at that point, e.g.
        // startScale 0.5 and factor 1.4 give 0.7.
        scale = startScale * factor;
        if (scale >= maxScale) {
            atMaxScale = true;
            scale = maxScale;
            ret = true;
        } else if (scale <= minScale) {
            atMinScale = true;
            scale = minScale;
            ret = true;
        } else {
            atMinScale = atMaxScale = false;
            ret = false;
        }
        if (ret) {
            startScale = scale;
        }
        // Offsets take the same ratio as the scale, so going from 0.5 to 1.0 doubles both.
        scaleOffsets(scale / previous);
        dispatchChange();
        return ret;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startScale = scale;
        atMaxScale = scale >= maxScale;
        atMinScale = scale <= minScale;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void dispatchChange() {
        if (listener != null) {
            listener.onChange(scale, offsetX, offsetY);
        }
    }

    /**
     * Valid offsets run from 0 to content size minus view size on each axis.
     */
    private boolean isAtBottom() {
        int maxY = contentRect.height() - viewRect.height();
        return offsetY >= maxY;
    }

    private boolean isAtLeft() {
        return offsetX <= 0;
    }

    private boolean isAtRight() {
        int maxX = contentRect.width() - viewRect.width();
        return offsetX >= maxX;
    }

    private boolean isAtTop() {
        return offsetY <= 0;
    }

    public Rect getContentRect() {
        return contentRect;
    }

    /**
     * int *= float truncates toward zero, e.g. 7 * 1.5 gives 10.
     */
    private void scaleOffsets(float delta) {
        offsetX *= delta;
        offsetY *= delta;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Always reports the event as handled, whatever the detectors return.
        boolean result = true;
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return result;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Steers requestDisallowInterceptTouchEvent from targetView's events: a down inside viewRect
     * claims the stream, a second finger keeps it claimed, and up or cancel releases it.
     */
    public void handleParentTouch(View targetView, MotionEvent event) {
        ViewParent parent = targetView.getParent();
        if (contentRect == null || viewRect == null) {
            parent.requestDisallowInterceptTouchEvent(false);
        } else {
            int action = (event.getAction()) & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pointerCount = 1;
                    downX = event.getX();
                    downY = event.getY();
                    if (viewRect.contains((int) downX, (int) downY)) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerCount > 1) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    } else {
                        float x = event.getX() - downX;
                        float y = event.getY() - downY;
                        boolean disallow;
                        // On the dominant axis the parent may intercept only when dragging toward
                        // an edge already reached; a rightward drag (x > 0) with offsetX at or
                        // below 0 lets the parent take over.
                        if (Math.abs(x) > Math.abs(y)) {
                            disallow = (!(x > 0f) || !isAtLeft()) && (!(x < 0f) || !isAtRight());
                        } else {
                            disallow = (!(y > 0f) || !isAtTop()) && (!(y < 0f) || !isAtBottom());
                        }
                        parent.requestDisallowInterceptTouchEvent(disallow);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    pointerCount++;
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    pointerCount--;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pointerCount = 0;
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
    }

    /**
     * Sets the scale directly, without clamping, adjusting offsets or notifying the listener.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public Rect getViewRect() {
        return viewRect;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setButtonVisibilityListener(ButtonVisibilityListener listener) {

    }
}
