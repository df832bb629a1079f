/*
 * RecyclerView that caps its own height. setMaxHeight stores a limit and requests a new layout.
 * onMeasure then rewrites the height spec to AT_MOST the smaller of that limit and the parent's
 * offered size.
 */
package cn.nordalix.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose height stays within a maximum once one is set.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * -1 means no limit. onMeasure treats any value of zero or below the same way and passes the
     * parent's spec through unchanged.
     */
    private int maxHeight = -1;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int limit = maxHeight;
            // An UNSPECIFIED spec has no usable size, so only the limit applies there. For
            // example, a limit of 600 under an EXACTLY 400 spec gives AT_MOST 400, and under
            // UNSPECIFIED gives AT_MOST 600.
            if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
                limit = Math.min(limit, MeasureSpec.getSize(heightSpec));
            }
            heightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
