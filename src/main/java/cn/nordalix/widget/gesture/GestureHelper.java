/*
 * Turns touch events on a RecyclerView into per-item single-tap, double-tap and long-press
 * callbacks. It works as an item touch listener: on the first intercepted event it builds a
 * GestureDetectorCompat bound to that RecyclerView, and it then feeds every event to that
 * detector. Each gesture callback finds the child view under the touch point and passes the view
 * and its layout position to the matching listener. A callback is skipped when its listener is
 * null.
 */
package cn.nordalix.widget.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class GestureHelper extends RecyclerView.SimpleOnItemTouchListener {

    /**
     * Null until the first intercepted event. After that it stays tied to the RecyclerView seen at
     * that moment.
     */
    private GestureDetectorCompat detector;
    private SingleTapListener singleTapListener;
    private DoubleTapListener doubleTapListener;
    private LongPressListener longPressListener;

    public GestureHelper(SingleTapListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    private void initDetector(final RecyclerView recyclerView) {
        detector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // 只在双击的抬起事件时响应
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    // The down and move events of the second tap return false. Only its up reports
                    // the item, so one double tap fires the listener once.
                    View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (childView != null && doubleTapListener != null) {
                        doubleTapListener.onItemDoubleTap(childView, recyclerView.getChildLayoutPosition(childView));
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // This callback returns nothing, so a long press never makes the helper intercept
                // the event stream.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && longPressListener != null) {
                    longPressListener.onItemLongPress(childView, recyclerView.getChildLayoutPosition(childView));
                }
            }

            // Fires on the up of a plain tap. In a double tap the first tap still lands here, so
            // the single-tap listener runs before the double-tap listener.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                recyclerView.findFocus();
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap on empty space between items returns false, so the event continues as
                // usual.
                if (childView != null && singleTapListener != null) {
                    singleTapListener.onItemSingleTap(childView, recyclerView.getChildLayoutPosition(childView));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the detector's result. As a result, only events that a listener actually handled,
     * such as a single-tap up or a double-tap up over an item, are taken away from the child
     * views.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (detector == null) {
            initDetector(recyclerView);
        }
        //返回true，决定该事件不向下分发
        if (detector.onTouchEvent(e)) {
            return true;
        }
        return false;
    }

    public interface SingleTapListener {

        void onItemSingleTap(View view, int position);
    }

    public interface DoubleTapListener {

        void onItemDoubleTap(View view, int position);
    }

    public interface LongPressListener {

        void onItemLongPress(View view, int position);
    }

}
