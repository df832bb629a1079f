/*
 * Binds the operation bar layout. The public constructor has mapBindings gather the root and ten
 * id-bearing views into an eleven-slot array, and the private one casts each slot and hands it to
 * the abstract parent. invalidateAll then sets the only dirty bit and requests a rebind. With no
 * variables or observed fields, executeBindings only clears that bit, which is what
 * hasPendingBindings checks.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.R;

/**
 * Binds keyprocedure_view_task_operation_bar: the root in slot 0, each view with an id in a slot of its own.
 */
public class TaskOperationBarBindingImpl extends TaskOperationBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids map to slots 1 to 10 in the order the views appear in the layout. The public
        // constructor passes 11 so that slot 10 fits, and sIncludes is null because no included
        // layouts are mapped.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_check_result, 1);
        sViewsWithIds.put(R.id.work_action_layout, 2);
        sViewsWithIds.put(R.id.tv_revoke_work, 3);
        sViewsWithIds.put(R.id.tv_request_check, 4);
        sViewsWithIds.put(R.id.check_action_layout, 5);
        sViewsWithIds.put(R.id.tv_reject_check, 6);
        sViewsWithIds.put(R.id.tv_pass_check, 7);
        sViewsWithIds.put(R.id.spot_check_action_layout, 8);
        sViewsWithIds.put(R.id.tv_spot_check, 9);
        sViewsWithIds.put(R.id.rejected_action_layout, 10);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public TaskOperationBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private TaskOperationBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so every field is already set before a rebind is requested.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent constructor got a local field count of 0, so no observable is registered and
        // no change callback applies.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Takes the same monitor that invalidateAll and hasPendingBindings use when they touch
            // mDirtyFlags.
            mDirtyFlags = 0;
        }
    }
}
