/*
 * Locates the seven views with ids in the task detail layout and passes them to PlanBinding.
 * mapBindings returns 8 slots: the LinearLayout root in 0, then the person, begin date and end
 * date texts in 1 to 3, the plan view in 4, the progress bar in 5, the hint in 6 and the area list
 * in 7. No variables exist, so the dirty flag only tracks a pending rebind.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.PlanView;

/**
 * Binds keyprocedure_activity_task_detail: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class PlanBindingImpl extends PlanBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id to a slot; 8 below is the seven ids plus the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_person_in_charge, 1);
        sViewsWithIds.put(R.id.tv_plan_begin_on_date, 2);
        sViewsWithIds.put(R.id.tv_plan_end_on_date, 3);
        sViewsWithIds.put(R.id.pv_area, 4);
        sViewsWithIds.put(R.id.pb_loading_plan, 5);
        sViewsWithIds.put(R.id.tv_no_plan_set_hint, 6);
        sViewsWithIds.put(R.id.rv_task_area, 7);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public PlanBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PlanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the parent's field name order, so the progress bar from slot 5 comes first
        // and the texts from slots 1 to 3 come last. Casts only check type, so mixing up the four
        // TextView slots would go unnoticed.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[5]
            , (PlanView) bindings[4]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root for later lookup from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the dirty bit under the lock, then requests a rebind after releasing it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending while the flag is nonzero, the initial -1 included.
     */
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
        return false;
    }

    /**
     * The local field count is 0, so nothing observed can report a change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions are bound, so executing only resets the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
