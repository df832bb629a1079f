/*
 * Holds public final references to the filter button and the list of the area statistics layout,
 * each set once after ViewDataBinding receives the shared arguments.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of keyprocedure_fragment_statistics_area: its views with ids, in id order.
 */
public abstract class StatisticsAreaBinding extends ViewDataBinding {

    public final TextView filterButton;

    public final RecyclerView recyclerView;

    /**
     * The text view comes before the list, in field name order.
     */
    protected StatisticsAreaBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView filterButton, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterButton = filterButton;
        this.recyclerView = recyclerView;
    }
}
