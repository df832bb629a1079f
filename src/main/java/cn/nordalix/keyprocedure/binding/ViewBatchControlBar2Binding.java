/*
 * Exposes the second batch control bar layout's three LinearLayouts and six TextViews as final
 * fields. A subclass that finds the views assigns them once through the protected constructor, so
 * code reading them needs no id lookups.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of keyprocedure_view_batch_control_bar2: its views with ids, in id order.
 */
public abstract class ViewBatchControlBar2Binding extends ViewDataBinding {

    public final TextView batchCheckText;

    public final TextView batchReworkText;

    public final TextView checkCancelView;

    public final TextView checkExtraView;

    public final LinearLayout checkLayout;

    public final TextView reworkCancelView;

    public final LinearLayout reworkLayout;

    public final LinearLayout selectLayout;

    public final TextView selectText;

    /**
     * Parameters must arrive in field name order. Six are TextViews and three are LinearLayouts,
     * so a swapped pair of the same type, such as checkCancelView and reworkCancelView, compiles
     * but wires the wrong view.
     */
    protected ViewBatchControlBar2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView batchCheckText, TextView batchReworkText, TextView checkCancelView, TextView checkExtraView, LinearLayout checkLayout, TextView reworkCancelView, LinearLayout reworkLayout, LinearLayout selectLayout, TextView selectText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.batchCheckText = batchCheckText;
        this.batchReworkText = batchReworkText;
        this.checkCancelView = checkCancelView;
        this.checkExtraView = checkExtraView;
        this.checkLayout = checkLayout;
        this.reworkCancelView = reworkCancelView;
        this.reworkLayout = reworkLayout;
        this.selectLayout = selectLayout;
        this.selectText = selectText;
    }
}
