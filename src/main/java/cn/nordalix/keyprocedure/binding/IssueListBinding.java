/*
 * Holds a single public final reference to the issue list, set once after ViewDataBinding receives
 * the shared arguments.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of keyprocedure_layout_check_manifest: its views with ids, in id order.
 */
public abstract class IssueListBinding extends ViewDataBinding {

    public final RecyclerView rvIssueList;

    protected IssueListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvIssueList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvIssueList = rvIssueList;
    }
}
