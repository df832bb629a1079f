/*
 * Concrete binding for an issue list layout that fills the ButtonListBinding fields with its
 * views: a RecyclerView, a bottom bar holding a control bar with appoint and add-issue buttons,
 * and a batch-appoint bar with a check-all box and four text views. Views are resolved once into a
 * twelve-slot array by mapBindings; no variables exist, so the dirty flag only tracks whether a
 * rebind is pending.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.building.R;

public class IssueListBindingImpl2 extends ButtonListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id takes its own slot from 1 to 11; slot 0 has no entry and holds the root
        // LinearLayout, found through its binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_issue_list, 1);
        sViewsWithIds.put(R.id.fl_bottom_bar, 2);
        sViewsWithIds.put(R.id.ll_control_bar, 3);
        sViewsWithIds.put(R.id.btn_appoint, 4);
        sViewsWithIds.put(R.id.btn_add_issue, 5);
        sViewsWithIds.put(R.id.ll_batch_appoint_bar, 6);
        sViewsWithIds.put(R.id.cb_check_all, 7);
        sViewsWithIds.put(R.id.tv_appoint_all, 8);
        sViewsWithIds.put(R.id.tv_cancel_appoint, 9);
        sViewsWithIds.put(R.id.tv_appoint_person, 10);
        sViewsWithIds.put(R.id.tv_appoint_time, 11);
    }

    // views
    private final LinearLayout mboundView0;

    public IssueListBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private IssueListBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order rather than slot order: slot 5,
        // the add-issue button, comes first and slot 9 last.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (Button) bindings[4]
            , (AppCompatCheckBox) bindings[7]
            , (FrameLayout) bindings[2]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag links this binding to the root view, and invalidateAll then schedules the
        // first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every id as set without storing anything, so a caller cannot tell an unknown id
        // was ignored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
