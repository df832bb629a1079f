/*
 * Holds the views of a pull-to-refresh list screen: an action button, a recycler view, a content
 * layout and a SwipeRefreshLayout. It also declares a click listener and an observable refresh
 * state for subclasses.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class RefreshListBinding extends ViewDataBinding {


    @NonNull
    public final Button actionButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Both inputs start null, since the constructor assigns only the four view references.
     */
    protected View.OnClickListener clickListener;
    protected ObservableBoolean refreshState;

    protected RefreshListBinding(Object bindingComponent, View root, int localFieldCount, Button actionButton, RecyclerView recyclerView, RelativeLayout contentLayout, SwipeRefreshLayout swipeRefreshLayout) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        // All four view references are final and are assigned once here.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

}
