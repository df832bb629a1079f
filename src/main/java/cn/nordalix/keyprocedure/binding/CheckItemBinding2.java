/*
 * Holds public final references to the check item tree, the issue and record list and the tab and
 * filter bar of the check item list layout, each set once after ViewDataBinding receives the
 * shared arguments.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.CheckItemTreeLayout;
import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;

/**
 * Binding of keyprocedure_fragment_check_item_list: its views with ids, in id order.
 */
public abstract class CheckItemBinding2 extends ViewDataBinding {

    public final CheckItemTreeLayout layoutCheckItemTree;

    public final RecyclerView rvIssueAndRecord;

    public final MultilayerTabAndFilterBar tabAndFilterBar;

    /**
     * Views are taken in field name order; a subclass must match each argument to its parameter,
     * because the types differ and a wrong cast fails.
     */
    protected CheckItemBinding2(Object _bindingComponent, View _root, int _localFieldCount, CheckItemTreeLayout layoutCheckItemTree, RecyclerView rvIssueAndRecord, MultilayerTabAndFilterBar tabAndFilterBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutCheckItemTree = layoutCheckItemTree;
        this.rvIssueAndRecord = rvIssueAndRecord;
        this.tabAndFilterBar = tabAndFilterBar;
    }
}
