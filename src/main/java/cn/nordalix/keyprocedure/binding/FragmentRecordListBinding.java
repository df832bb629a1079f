/*
 * Holds public final references to the add button, the filter bar and the list of the record list
 * layout, each set once after the shared arguments go to ViewDataBinding.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.widget.bar.MultilayerTabAndFilterBar;

/**
 * Binding of keyprocedure_fragment_record_list: its views with ids, in id order.
 */
public abstract class FragmentRecordListBinding extends ViewDataBinding {

    public final ImageView addButton;

    public final MultilayerTabAndFilterBar filterBar;

    public final RecyclerView recyclerView;

    /**
     * Parameters follow field name order; a subclass must pass each view in its matching position.
     */
    protected FragmentRecordListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView addButton, MultilayerTabAndFilterBar filterBar, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addButton = addButton;
        this.filterBar = filterBar;
        this.recyclerView = recyclerView;
    }
}
