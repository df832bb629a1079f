/*
 * Binds the work bench screen. mapBindings finds three views: the CoordinatorLayout root in slot
 * 0, the tab layout in slot 1 and the frame layout in slot 2. TabFrameBinding keeps the last two.
 * No variables or observables are bound, so a rebind just clears the dirty flags.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

import com.google.android.material.tabs.TabLayout;

public class WorkBenchBinding extends TabFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frgWorkBenchTabLayout, 1);
        sViewsWithIds.put(R.id.work_bench_frame_layout, 2);
    }

    @NonNull
    private final CoordinatorLayout rootLayout;

    /**
     * It starts at -1 so hasPendingBindings is true before the first executeBindings. The
     * constructor's call to invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public WorkBenchBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WorkBenchBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0,
                (TabLayout) bindings[1],
                (FrameLayout) bindings[2]
        );
        // The root is kept in this class. Clearing its tag and then calling setRootTag lets the
        // root be looked up as bound to this object.
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Cleared under the same lock as hasPendingBindings and invalidateAll, so the reset cannot
        // interleave with them.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
