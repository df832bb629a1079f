/*
 * Exposes the layout's only id-bearing view, a RecyclerView, as a final field. A subclass finds
 * that view and passes it, with the root and the observed field count, to the protected
 * constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of keyprocedure_fragment_statistics_building: its views with ids, in id order.
 */
public abstract class StatisticsBuildingBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    protected StatisticsBuildingBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
