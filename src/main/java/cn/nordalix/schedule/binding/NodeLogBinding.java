package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding of the node log page: the list of a task's logs.
 */
public abstract class NodeLogBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected NodeLogBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
