/*
 * Binding for the repair block that maps only its root and binds no values. The dirty state is a
 * single bit: invalidateAll sets it and executeBindings clears it.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds the repair block (polling_layout_issue_repair). Only the tagged root is mapped; nothing is bound.
 */
public class LayoutIssueRepairBinding extends IssueRepairBinding {

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public LayoutIssueRepairBinding(DataBindingComponent bindingComponent, View root) {
        // One slot and no include or id table, so the array holds only the tagged root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private LayoutIssueRepairBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the flag only lets hasPendingBindings report
            // false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is reported as not handled.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
