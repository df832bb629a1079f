/*
 * Pages through zoomable images and reports taps. For each touch event it decides whether the
 * pager swipes or the current TouchImageView keeps the gesture. onInterceptTouchEvent and
 * onTouchEvent first test an up event against the stored down position with isTap. They then route
 * by imageView: at minimum scale the pager handles everything, while a zoomed image lets the pager
 * act only at an edge with the drag pointing past it. imageView must be assigned, or both methods
 * return false.
 */
package cn.nordalix.photo.ui.widget.touchgallery.GalleryWidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.nordalix.photo.ui.widget.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {

    /**
     * Receives the imageView field and getCurrentItem() when a touch ends within the isTap
     * threshold.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }


    PointF downPoint;
    public TouchImageView imageView;
    protected OnItemClickListener itemClickListener;
    /**
     * downX and downY feed isTap; they are set from the same down events as downPoint.
     */
    private float downX;
    private float downY;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The action is masked to its low byte, as ACTION_MASK does. Down stores downPoint and returns
     * null, as does any action other than move or up. Move or up returns the x and y offsets from
     * downPoint: down at (200,50) then move to (150,60) gives {-50,10}, a leftward drag.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private float[] getMoveDelta(MotionEvent ev) {
        PointF pf;
        switch (ev.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                downPoint = new PointF(ev.getX(0), ev.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                pf = new PointF(ev.getX(0), ev.getY(0));
                return new float[]{pf.x - downPoint.x, pf.y - downPoint.y};
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //触发点击事件
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            // A tap fires the listener and is not passed on here. Otherwise the pager still sees
            // the up event, but its result is discarded and the routing below sets the return
            // value.
            if (isTap(downX, upX, downY, upY)) {//小于一定的值认为是点击
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(imageView, getCurrentItem());
                }
            } else {
                super.onInterceptTouchEvent(ev);
            }
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        float[] delta = getMoveDelta(ev);
        if (imageView == null) return false;
        // At minimum scale the pager intercepts as usual, so horizontal drags change pages. An
        // IllegalArgumentException from it is printed and counted as not intercepting.
        if (imageView.isAtMinScale()) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            // When zoomed, a leftward drag (negative x delta) at the right edge, or a rightward
            // one at the left edge, goes to the pager.
            return super.onInterceptTouchEvent(ev);
        } else if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            return super.onInterceptTouchEvent(ev);
        } else if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge)) {
            // With no delta, as on down, the pager still gets the event while either edge flag is
            // set.
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //触发点击事件
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            if (isTap(downX, upX, downY, upY)) {//小于一定的值认为是点击
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(imageView, getCurrentItem());
                }
            } else {
                super.onTouchEvent(ev);
            }
        }

        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }

        float[] delta = getMoveDelta(ev);
        if (imageView == null) return false;

        // Same routing as onInterceptTouchEvent, without the exception guard.
        if (imageView.isAtMinScale()) {
            return super.onTouchEvent(ev);
        } else if (delta != null && imageView.atRightEdge && delta[0] < 0) {
            return super.onTouchEvent(ev);
        } else if (delta != null && imageView.atLeftEdge && delta[0] > 0) {
            return super.onTouchEvent(ev);
        } else if (delta == null && (imageView.atLeftEdge || imageView.atRightEdge)) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 两个点间差距是否被认为是点击事件
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        // A move of more than 5 on either axis is not a tap: down (100,100) and up (104,103) is a
        // tap, up (106,100) is not.
        float moveX = Math.abs(downX - upX);
        float moveY = Math.abs(downY - upY);
        if (moveX > 5 || moveY > 5) {
            return false;
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
