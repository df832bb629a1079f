// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager, not served): a RecyclerView layout
// manager that lays its items out like words, left to right in rows that wrap, each item placed in its row
// by its gravity (top, centre or bottom). Scrolls vertically when scrolling is enabled and the rows are
// taller than the view. Rows are filled from the start, whatever the row strategy.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private int scrollOffset;
    private int contentHeight;

    ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            return this;
        }

        /**
         * The orientation argument is ignored, so items always flow in wrapping rows. The library,
         * given its vertical orientation, lays items out in columns instead.
         */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        // Every item is fetched, measured and placed on each layout pass, and off-screen items are
        // never recycled. The library lays out only the items near the visible area and recycles
        // the rest.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child) + horizontalMargins(child);
            int height = getDecoratedMeasuredHeight(child) + verticalMargins(child);
            if (!row.isEmpty() && x + width > right) {
                layoutRow(row, top, rowHeight);
                top += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
                row.clear();
            }
            row.add(child);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        layoutRow(row, top, rowHeight);
        contentHeight = top + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    private void layoutRow(List<View> row, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (View child : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(getPosition(child)) : childGravity;
            int space = rowHeight - height - verticalMargins(child);
            int dy;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    dy = 0;
                    break;
                case Gravity.BOTTOM:
                    dy = space;
                    break;
                default:
                    dy = space / 2;
            }
            int left = x + lp.leftMargin;
            int childTop = top + lp.topMargin + dy;
            layoutDecorated(child, left, childTop, left + width, childTop + height);
            x += width + horizontalMargins(child);
        }
    }

    private static int horizontalMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    private static int verticalMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
