/*
 * Exposes the task operation bar's four action LinearLayouts and six TextViews as final fields.
 * TaskOperationBarBindingImpl's constructor sets them once, and callers then read the views
 * through the fields instead of looking them up by id.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of keyprocedure_view_task_operation_bar: its views with ids, in id order.
 */
public abstract class TaskOperationBarBinding extends ViewDataBinding {

    public final LinearLayout checkActionLayout;

    public final LinearLayout rejectedActionLayout;

    public final LinearLayout spotCheckActionLayout;

    public final TextView tvCheckResult;

    public final TextView tvPassCheck;

    public final TextView tvRejectCheck;

    public final TextView tvRequestCheck;

    public final TextView tvRevokeWork;

    public final TextView tvSpotCheck;

    public final LinearLayout workActionLayout;

    /**
     * The ten parameters, of two view types, come in field name order. TaskOperationBarBindingImpl
     * passes slots 5, 10, 8, 1, 7, 6, 4, 3, 9, 2, so two swapped arguments of the same type, such
     * as tvPassCheck and tvRejectCheck, compile without error and bind the wrong view.
     */
    protected TaskOperationBarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout checkActionLayout, LinearLayout rejectedActionLayout, LinearLayout spotCheckActionLayout, TextView tvCheckResult, TextView tvPassCheck, TextView tvRejectCheck, TextView tvRequestCheck, TextView tvRevokeWork, TextView tvSpotCheck, LinearLayout workActionLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkActionLayout = checkActionLayout;
        this.rejectedActionLayout = rejectedActionLayout;
        this.spotCheckActionLayout = spotCheckActionLayout;
        this.tvCheckResult = tvCheckResult;
        this.tvPassCheck = tvPassCheck;
        this.tvRejectCheck = tvRejectCheck;
        this.tvRequestCheck = tvRequestCheck;
        this.tvRevokeWork = tvRevokeWork;
        this.tvSpotCheck = tvSpotCheck;
        this.workActionLayout = workActionLayout;
    }
}
