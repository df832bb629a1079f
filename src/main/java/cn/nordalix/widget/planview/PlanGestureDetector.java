/*
 * Runs its own long-press timer beside a platform GestureDetector whose built-in long press is
 * turned off, and uses that detector only for confirmed single taps. onTouchEvent must see every
 * event of a gesture. ACTION_DOWN copies the event and posts the timer. A move past the slop, a
 * second finger, a lift or a cancel removes the timer. Once the timer has fired, a tap confirmed
 * for the same gesture is dropped.
 */
package cn.nordalix.widget.planview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reports confirmed single taps and long presses on a plan. A long press fires after the given
 * timeout unless the finger moves past the touch slop, lifts, or a second finger comes down, so
 * panning and zooming never end in a long press.
 */
public class PlanGestureDetector {

    private final GestureDetector tapDetector;
    private final OnPlanGestureListener listener;
    private final long longPressTimeout;
    private final int touchSlop;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float downX;
    private float downY;
    /**
     * A copy of the latest down event, handed to onLongPress. It is a copy because the framework
     * reuses the event objects it delivers.
     */
    private MotionEvent downEvent;
    /**
     * Set when the long press fires and cleared on the next down. While set, the tap callback
     * returns false without calling the listener.
     */
    private boolean longPressFired;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            if (downEvent != null) {
                longPressFired = true;
                listener.onLongPress(downEvent);
            }
        }
    };

    public PlanGestureDetector(Context context, OnPlanGestureListener listener) {
        // Uses the platform's standard long-press delay.
        this(context, listener, ViewConfiguration.getLongPressTimeout());
    }

    public PlanGestureDetector(Context context, final OnPlanGestureListener listener, long longPressTimeout) {
        this.listener = listener;
        this.longPressTimeout = longPressTimeout;
        // Touch slop in pixels, scaled for the display.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return !longPressFired && listener.onSingleTapConfirmed(e);
            }
        });
        // Turned off so the platform detector neither reports its own long press nor holds back
        // taps on its account.
        tapDetector.setIsLongpressEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // A copy is kept so the runnable can still pass this event after the framework has
                // reused the original.
                downEvent = MotionEvent.obtain(event);
                longPressFired = false;
                handler.postDelayed(longPress, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each axis is checked on its own: with a slop of 16, a move of 10 across and 20
                // down cancels because of the vertical move. Moving back inside the slop does not
                // post the timer again.
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    handler.removeCallbacks(longPress);
                }
                break;
            // A second finger cancels the timer, so a pinch never ends in a long press.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                break;
            default:
                break;
        }
        // Every event also goes to the tap detector, and its result tells the caller whether the
        // tap was handled.
        return tapDetector.onTouchEvent(event);
    }

    public interface OnPlanGestureListener {
        boolean onSingleTapConfirmed(MotionEvent e);

        void onLongPress(MotionEvent e);
    }
}
