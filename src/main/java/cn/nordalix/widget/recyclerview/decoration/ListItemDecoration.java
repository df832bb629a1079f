/*
 * Produces an ItemDecoration that reserves space for, and paints, one-pixel dividers around
 * RecyclerView rows. A row's view type decides its shape: the configured full-span type gets only
 * a bottom strip, and every other type gets a bottom and a right strip. getItemOffsets and onDraw
 * use the same isFullSpan test, so the space reserved and the lines drawn match for each child.
 */
package cn.nordalix.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.decoration.DividerDrawer;

/**
 * Builds the divider decoration of the issue lists: rows of the full-span item type get a divider
 * below them; other rows are grid cells and get dividers below and on their right.
 */
public class ListItemDecoration {

    /**
     * The view type treated as a full-width row. All other view types are laid out as cells with a
     * right divider too.
     */
    private final int fullSpanType;

    public ListItemDecoration(int fullSpanType) {
        this.fullSpanType = fullSpanType;
    }

    public RecyclerView.ItemDecoration build() {
        // The drawable is 1x1, so its intrinsic width and height are both 1 px. These values
        // become the reserved offsets, which makes each divider one pixel thick.
        final GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#EEEEEE"));
        divider.setSize(1, 1);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (isFullSpan(parent, view)) {
                    // Only a bottom offset: a full-span row has no right neighbour to separate
                    // from.
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                } else {
                    // A cell reserves 1 px on the right and 1 px below, so adjacent cells and rows
                    // are separated by one pixel each.
                    outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                }
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The cast relies on RecyclerView children carrying RecyclerView.LayoutParams,
                    // which extends MarginLayoutParams. The margins are passed on to
                    // DividerDrawer.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    if (isFullSpan(parent, child)) {
                        DividerDrawer.drawBottomDivider(canvas, divider, child, params);
                    } else {
                        DividerDrawer.drawBottomOverflowDivider(canvas, divider, child, params);
                        DividerDrawer.drawRightDivider(canvas, divider, child, params);
                    }
                }
            }

            private boolean isFullSpan(RecyclerView parent, View child) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                // A child with no holder is handled as full span, so it gets only the bottom
                // treatment instead of the cell dividers.
                return holder == null || holder.getItemViewType() == fullSpanType;
            }
        };
    }
}
