/*
 * Binds the approval fragment layout. ViewDataBinding.mapBindings fills a six-slot array, and
 * sViewsWithIds places views by id in slots 1 to 5. The private constructor casts the slots and
 * hands them, with the RelativeLayout from slot 0, to the breadcrumb base class. No variables or
 * observables are bound, so a rebind only clears mDirtyFlags.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.widget.BreadCrumbCustomView;

public class ApprovalFragmentBinding extends BreadCrumbBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array, and slot 0 is left out of this table.
        // Numbering therefore starts at 1, and the size passed to mapBindings is 6.
        sViewsWithIds.put(R.id.frgWorkBenchApprovalHS, 1);
        sViewsWithIds.put(R.id.frgWorkBenchApprovalTabLayout, 2);
        sViewsWithIds.put(R.id.approval_divide_line, 3);
        sViewsWithIds.put(R.id.ApprovalCrumbView, 4);
        sViewsWithIds.put(R.id.fragApprovalContainer, 5);
    }


    /**
     * It starts nonzero so hasPendingBindings reports work before the first executeBindings. The
     * constructor's call to invalidateAll then sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ApprovalFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ApprovalFragmentBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The local field count is 0 because nothing observable is registered. The arguments
        // follow the base constructor's order, not slot order: slot 4, the crumb view, comes first
        // and slot 0 comes third.
        super(bindingComponent, root, 0,
                (BreadCrumbCustomView) bindings[4],
                (View) bindings[3],
                (RelativeLayout) bindings[0],
                (LinearLayout) bindings[5],
                (HorizontalScrollView) bindings[1],
                (LinearLayout) bindings[2]
        );
        this.crumbLayout.setTag(null);
        // setRootTag marks root as belonging to this binding once its references are held.
        setRootTag(root);
        // Requests a rebind so executeBindings runs at least once after construction.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the same lock that hasPendingBindings and invalidateAll use,
        // so a read and a reset cannot interleave.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
