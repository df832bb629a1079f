/*
 * Exposes the check detail layout's RecyclerView and TaskOperationBar as final fields.
 * TaskOperationBindingImpl fills them from slots 1 and 2 of its mapped view array.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.TaskOperationBar;

/**
 * Binding of keyprocedure_fragment_check_detail: its views with ids, in id order.
 */
public abstract class TaskOperationBinding extends ViewDataBinding {

    public final RecyclerView rvCheckItem;

    public final TaskOperationBar viewTaskOperationBar;

    /**
     * TaskOperationBindingImpl passes 0 as _localFieldCount, so the parent tracks no observable
     * fields.
     */
    protected TaskOperationBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvCheckItem, TaskOperationBar viewTaskOperationBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvCheckItem = rvCheckItem;
        this.viewTaskOperationBar = viewTaskOperationBar;
    }
}
