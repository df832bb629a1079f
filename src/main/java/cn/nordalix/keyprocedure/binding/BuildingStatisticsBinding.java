/*
 * Exposes the views of a building statistics screen as public final fields: one
 * BuildingStatisticsView and eleven TextViews. Four statuses, numbered 10, 20, 30 and 40, each get
 * a count field and a percent field. A concrete subclass finds the views and passes them to the
 * constructor, which stores each one once.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.widget.BuildingStatisticsView;

/**
 * Binding of keyprocedure_activity_statistics_building: its views with ids, in id order.
 */
public abstract class BuildingStatisticsBinding extends ViewDataBinding {

    public final BuildingStatisticsView statusListView;

    public final TextView tvAreaCount;

    public final TextView tvCategoryName;

    public final TextView status40Count;

    public final TextView status40Percent;

    public final TextView filterButton;

    public final TextView status30Count;

    public final TextView status30Percent;

    public final TextView status10Count;

    public final TextView status10Percent;

    public final TextView status20Count;

    public final TextView status20Percent;

    /**
     * Parameter order is the contract with the subclass: it must pass the views in exactly this
     * order, because two TextViews swapped here would silently swap which field each one fills.
     * The binding component, root and local field count go to ViewDataBinding unchanged.
     */
    protected BuildingStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount, BuildingStatisticsView statusListView, TextView tvAreaCount, TextView tvCategoryName, TextView status40Count, TextView status40Percent, TextView filterButton, TextView status30Count, TextView status30Percent, TextView status10Count, TextView status10Percent, TextView status20Count, TextView status20Percent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusListView = statusListView;
        this.tvAreaCount = tvAreaCount;
        this.tvCategoryName = tvCategoryName;
        this.status40Count = status40Count;
        this.status40Percent = status40Percent;
        this.filterButton = filterButton;
        this.status30Count = status30Count;
        this.status30Percent = status30Percent;
        this.status10Count = status10Count;
        this.status10Percent = status10Percent;
        this.status20Count = status20Count;
        this.status20Percent = status20Percent;
    }
}
