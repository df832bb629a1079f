/*
 * ViewPager that wraps both touch entry points in a catch for IllegalArgumentException. A failing
 * event is reported as not handled instead of propagating out of the view.
 */
package cn.nordalix.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch whose pointer index the pager cannot resolve is dropped
 * instead of crashing.
 */
public class ScaleGestureFixedViewPager extends ViewPager {

    public ScaleGestureFixedViewPager(Context context) {
        super(context);
    }

    public ScaleGestureFixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass can throw while reading pointer data of a multi-touch event. Only that
        // exception type is caught; any other still propagates.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the event with the child, so a zooming page keeps the pinch.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as unconsumed to the parent.
            return false;
        }
    }
}
