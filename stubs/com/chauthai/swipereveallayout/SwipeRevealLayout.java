// Stand-in for SwipeRevealLayout (com.chauthai.swipereveallayout, not served): a row of two children, the
// first (e.g. a delete button) lying behind the right edge of the second. Dragging the second to the left
// reveals the first; let go past half its width, the row stays open, else it closes. close() and open()
// move it by code; a locked row does not drag.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
    private boolean lockDrag;
    private boolean opened;
    private float downX;
    private float downOffset;
    private boolean dragging;
    private final int touchSlop;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View secondary() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View main() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    public void setLockDrag(boolean lock) {
        this.lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        opened = true;
        moveTo(secondary() == null ? 0 : -secondary().getWidth(), animation);
    }

    public void close(boolean animation) {
        opened = false;
        moveTo(0, animation);
    }

    private void moveTo(float offset, boolean animation) {
        View main = main();
        if (main == null) {
            return;
        }
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(offset).setDuration(200).start();
        } else {
            main.setTranslationX(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int top = getPaddingTop();
        View secondary = secondary();
        if (secondary != null) {
            secondary.layout(right - secondary.getMeasuredWidth(), top, right, top + secondary.getMeasuredHeight());
        }
        View main = main();
        if (main != null) {
            int left = getPaddingLeft();
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
            if (opened && secondary != null) {
                main.setTranslationX(-secondary.getMeasuredWidth());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || secondary() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = main().getTranslationX();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragging = Math.abs(event.getX() - downX) > touchSlop;
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View secondary = secondary();
        if (lockDrag || secondary == null) {
            return super.onTouchEvent(event);
        }
        float range = secondary.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downOffset = main().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = Math.max(-range, Math.min(0f, downOffset + event.getX() - downX));
                main().setTranslationX(offset);
                return true;
            // Releasing the row opens or closes it by position alone, at half the hidden view's
            // width. The library also opens or closes the row on a fast enough fling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (main().getTranslationX() < -range / 2f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return true;
        }
    }
}
