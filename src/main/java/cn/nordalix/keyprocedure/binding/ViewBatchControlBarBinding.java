/*
 * Exposes the batch control bar layout's ten LinearLayouts and four TextViews as final fields. A
 * subclass that finds the views assigns them once through the protected constructor, and after
 * that each field points at the same view for the life of the binding.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of keyprocedure_view_batch_control_bar: its views with ids, in id order.
 */
public abstract class ViewBatchControlBarBinding extends ViewDataBinding {

    public final LinearLayout action10Layout;

    public final LinearLayout action20Layout;

    public final LinearLayout action51Layout;

    public final LinearLayout action52Layout;

    public final LinearLayout action81Layout;

    public final LinearLayout action82Layout;

    public final LinearLayout batchActionLayout;

    public final LinearLayout batchCheckItemLayout;

    public final LinearLayout batchEntryLayout;

    /**
     * cancelView, clearSelectionView, confirmView and selectAllView are the only TextViews; every
     * other field here is a LinearLayout.
     */
    public final TextView cancelView;

    public final TextView clearSelectionView;

    public final TextView confirmView;

    public final TextView selectAllView;

    public final LinearLayout selectLayout;

    /**
     * Takes fourteen parameters in field name order, ten of them LinearLayouts. A subclass that
     * swaps two arguments of the same type, such as action51Layout and action52Layout, still
     * compiles but binds each field to the other's view. Keep this order when adding a view.
     */
    protected ViewBatchControlBarBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout action10Layout, LinearLayout action20Layout, LinearLayout action51Layout, LinearLayout action52Layout, LinearLayout action81Layout, LinearLayout action82Layout, LinearLayout batchActionLayout, LinearLayout batchCheckItemLayout, LinearLayout batchEntryLayout, TextView cancelView, TextView clearSelectionView, TextView confirmView, TextView selectAllView, LinearLayout selectLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.action10Layout = action10Layout;
        this.action20Layout = action20Layout;
        this.action51Layout = action51Layout;
        this.action52Layout = action52Layout;
        this.action81Layout = action81Layout;
        this.action82Layout = action82Layout;
        this.batchActionLayout = batchActionLayout;
        this.batchCheckItemLayout = batchCheckItemLayout;
        this.batchEntryLayout = batchEntryLayout;
        this.cancelView = cancelView;
        this.clearSelectionView = clearSelectionView;
        this.confirmView = confirmView;
        this.selectAllView = selectAllView;
        this.selectLayout = selectLayout;
    }
}
