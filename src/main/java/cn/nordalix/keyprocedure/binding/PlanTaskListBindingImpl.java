/*
 * Locates the nine views with ids in the plan task list layout and passes them to PlanTaskBinding.
 * mapBindings fills 10 slots: the LinearLayout root in 0, the card in 1, the three texts in 2 to
 * 4, the plan view in 5, the loading bar in 6, the hint in 7 and the two lists in 8 and 9. The
 * layout has no variables, so invalidateAll sets a flag that executeBindings only clears.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.PlanView;

/**
 * Binds keyprocedure_layout_plan_task_list: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class PlanTaskListBindingImpl extends PlanTaskBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each of the nine ids its slot; 10 below adds the root in slot 0.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_root, 1);
        sViewsWithIds.put(R.id.tv_person_in_charge, 2);
        sViewsWithIds.put(R.id.tv_plan_begin_on_date, 3);
        sViewsWithIds.put(R.id.tv_plan_end_on_date, 4);
        sViewsWithIds.put(R.id.pv_plan, 5);
        sViewsWithIds.put(R.id.pb_loading, 6);
        sViewsWithIds.put(R.id.tv_no_plan_set_hint, 7);
        sViewsWithIds.put(R.id.rv_area, 8);
        sViewsWithIds.put(R.id.rv_task_list, 9);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public PlanTaskListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private PlanTaskListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order. For example, the loading bar comes from
        // slot 6 before the plan view from slot 5, and the texts from slots 2 to 4 come last. A
        // mismatched view type throws ClassCastException, but same-typed slots would not.
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (ProgressBar) bindings[6]
            , (PlanView) bindings[5]
            , (RecyclerView) bindings[8]
            , (RecyclerView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found from that view.
        setRootTag(root);
        // Starts dirty so the first rebind runs once.
        invalidateAll();
    }

    /**
     * Marks the single dirty bit under the lock and schedules a rebind outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True for any nonzero flag, including the -1 the field starts with.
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
     * There are no observed fields (count 0), so this never marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing bound, executing only stores 0 in the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
