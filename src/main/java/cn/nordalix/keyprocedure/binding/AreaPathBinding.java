/*
 * Holds the five views of an area-path card layout (a CardView, an ImageView, two RecyclerViews
 * and a TextView) as public final fields, so callers reach them without lookups. A concrete
 * subclass finds the views and hands them to the constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of keyprocedure_layout_area_task_list: its views with ids, in id order.
 */
public abstract class AreaPathBinding extends ViewDataBinding {

    public final CardView cvAreaPathRoot;

    public final ImageView ivAreaInfo;

    public final RecyclerView rvArea;

    public final RecyclerView rvTask;

    public final TextView tvAreaPath;

    /**
     * Stores each view exactly once, so the fields never change after construction; the binding
     * component, root and local field count go to ViewDataBinding unchanged.
     */
    protected AreaPathBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvAreaPathRoot, ImageView ivAreaInfo, RecyclerView rvArea, RecyclerView rvTask, TextView tvAreaPath) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvAreaPathRoot = cvAreaPathRoot;
        this.ivAreaInfo = ivAreaInfo;
        this.rvArea = rvArea;
        this.rvTask = rvTask;
        this.tvAreaPath = tvAreaPath;
    }
}
