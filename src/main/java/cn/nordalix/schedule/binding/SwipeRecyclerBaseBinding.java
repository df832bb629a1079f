/*
 * Holds a recycler view, its swipe-refresh container and a blank view, each set once by the
 * subclass constructor from the mapped layout.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class SwipeRecyclerBaseBinding extends ViewDataBinding {

    /**
     * Parameter order is recycler, refresh layout, blank view; subclasses must pass the mapped
     * views in this order.
     */
    protected SwipeRecyclerBaseBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout, View blankView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.blankView = blankView;
    }
    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public final View blankView;
}
