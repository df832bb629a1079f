/*
 * Holds public final references to the loading bar, the plan view, the area list and the four text
 * views of the task detail layout. A subclass passes the views to the constructor, which forwards
 * the shared arguments to ViewDataBinding and then sets each field once.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.PlanView;

/**
 * Binding of keyprocedure_activity_task_detail: its views with ids, in id order.
 */
public abstract class PlanBinding extends ViewDataBinding {

    public final ProgressBar pbLoadingPlan;

    public final PlanView pvArea;

    public final RecyclerView rvTaskArea;

    /**
     * This field and the three after it are all TextViews, so if a subclass swaps any of them no
     * cast fails and the wrong text field is filled.
     */
    public final TextView tvNoPlanSetHint;

    public final TextView tvPersonInCharge;

    public final TextView tvPlanBeginOnDate;

    public final TextView tvPlanEndOnDate;

    /**
     * Parameters follow field name order; a subclass must keep each view in its field's position.
     */
    protected PlanBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar pbLoadingPlan, PlanView pvArea, RecyclerView rvTaskArea, TextView tvNoPlanSetHint, TextView tvPersonInCharge, TextView tvPlanBeginOnDate, TextView tvPlanEndOnDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pbLoadingPlan = pbLoadingPlan;
        this.pvArea = pvArea;
        this.rvTaskArea = rvTaskArea;
        this.tvNoPlanSetHint = tvNoPlanSetHint;
        this.tvPersonInCharge = tvPersonInCharge;
        this.tvPlanBeginOnDate = tvPlanBeginOnDate;
        this.tvPlanEndOnDate = tvPlanEndOnDate;
    }
}
