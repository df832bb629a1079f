/*
 * Holds public final references to the card, loading bar, plan view, two lists and four text views
 * of the plan task list layout. A subclass passes the views to the constructor, which forwards the
 * shared arguments to ViewDataBinding before setting each field once.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.PlanView;

/**
 * Binding of keyprocedure_layout_plan_task_list: its views with ids, in id order.
 */
public abstract class PlanTaskBinding extends ViewDataBinding {

    public final CardView cvRoot;

    public final ProgressBar pbLoading;

    public final PlanView pvPlan;

    /**
     * rvArea and rvTaskList share a type, and so do the four TextView fields; a swapped argument
     * among either group passes every cast unnoticed.
     */
    public final RecyclerView rvArea;

    public final RecyclerView rvTaskList;

    public final TextView tvNoPlanSetHint;

    public final TextView tvPersonInCharge;

    public final TextView tvPlanBeginOnDate;

    public final TextView tvPlanEndOnDate;

    /**
     * Parameters follow field name order, not layout order; a subclass must pass each view in its
     * field's position.
     */
    protected PlanTaskBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvRoot, ProgressBar pbLoading, PlanView pvPlan, RecyclerView rvArea, RecyclerView rvTaskList, TextView tvNoPlanSetHint, TextView tvPersonInCharge, TextView tvPlanBeginOnDate, TextView tvPlanEndOnDate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvRoot = cvRoot;
        this.pbLoading = pbLoading;
        this.pvPlan = pvPlan;
        this.rvArea = rvArea;
        this.rvTaskList = rvTaskList;
        this.tvNoPlanSetHint = tvNoPlanSetHint;
        this.tvPersonInCharge = tvPersonInCharge;
        this.tvPlanBeginOnDate = tvPlanBeginOnDate;
        this.tvPlanEndOnDate = tvPlanEndOnDate;
    }
}
