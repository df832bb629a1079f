/*
 * Makes items of one adapter view type span a whole row, either for a GridLayoutManager through a
 * wrapped span-size lookup or for a StaggeredGridLayoutManager one view holder at a time.
 */
package cn.nordalix.widget.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 网格布局支持 item 全跨度占用一行
 */
public class GridSpanHelper {

    public static void applyGridSpan(RecyclerView recyclerView,
                                     final RecyclerView.Adapter adapter,
                                     final int fullSpanType) {
        // Acts only when the RecyclerView already has a GridLayoutManager, so it must be called
        // after setLayoutManager; any other manager is left unchanged.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept and delegated to, so spans for other types survive;
            // calling this again wraps the earlier wrapper.
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup =
                    gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == fullSpanType) {
                        // With spanCount 3, a position whose view type equals fullSpanType gets 3
                        // and fills the row.
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalSpanSizeLookup != null) {
                        return originalSpanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
        }
    }

    public static void applyStaggeredFullSpan(RecyclerView.ViewHolder holder,
                                              RecyclerView.Adapter adapter,
                                              int fullSpanType) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) lp;
            int position = holder.getLayoutPosition();
            // The flag is written as true or false on every call, so a recycled holder that was
            // full span is reset when it shows another type; nothing happens until the item view
            // carries staggered layout params.
            layoutParams.setFullSpan(adapter.getItemViewType(position) == fullSpanType);
        }
    }
}
