/*
 * Builds the category task list binding from an inflated tree. mapBindings fills a seven-slot
 * array using sViewsWithIds, and the private constructor casts the slots into the six typed fields
 * and keeps the root LinearLayout. invalidateAll then schedules a first pass. There are no
 * variables or observed fields, so setVariable turns down every id and each pass only resets the
 * dirty flag to zero.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.AreaTaskListLayout;
import cn.nordalix.keyprocedure.widget.BatchControlBar;
import cn.nordalix.keyprocedure.widget.CategoryTaskListLayout;
import cn.nordalix.keyprocedure.widget.PlanTaskListLayout;
import cn.nordalix.keyprocedure.widget.biz.CategoryTaskSortAndFilterBar;

/**
 * Binds keyprocedure_fragment_category_task_list: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class TaskListBindingImpl extends TaskListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 6 follow the views' places in the layout. The size 7 given to mapBindings is
        // the top slot plus the root's slot 0, and it must grow with any added id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_task_sort_bar, 1);
        sViewsWithIds.put(R.id.layout_category_task_list, 2);
        sViewsWithIds.put(R.id.rv_task_by_date, 3);
        sViewsWithIds.put(R.id.layout_area_task_list, 4);
        sViewsWithIds.put(R.id.layout_plan_task_list, 5);
        sViewsWithIds.put(R.id.layout_batch_control_bar, 6);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public TaskListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TaskListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AreaTaskListLayout) bindings[4]
            , (BatchControlBar) bindings[6]
            , (CategoryTaskListLayout) bindings[2]
            , (PlanTaskListLayout) bindings[5]
            , (CategoryTaskSortAndFilterBar) bindings[1]
            , (RecyclerView) bindings[3]
            );
        // The cast requires the root in slot 0 to be a LinearLayout; any other root type throws
        // ClassCastException here.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that variableId is not a variable of this layout, so
        // nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the whole pass. With no expressions there is nothing to write
            // to the views, and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
}
