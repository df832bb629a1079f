/*
 * Resolves a progress bar, a plan view, a list and a text view from an inflated layout into
 * PlanAreaBinding's fields, keeping the root LinearLayout itself. The constructor clears the
 * root's tag, registers the binding on the root and calls invalidateAll. The rebind this requests
 * runs executeBindings, which binds nothing and only sets mDirtyFlags to zero.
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

public class PlanAreaBindingImpl extends PlanAreaBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * rv_sub_area, tv_no_plan_set_hint, pb_loading_plan and pv_area take slots 1 to 4; slot 0 is
     * the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_sub_area, 1);
        sViewsWithIds.put(R.id.tv_no_plan_set_hint, 2);
        sViewsWithIds.put(R.id.pb_loading_plan, 3);
        sViewsWithIds.put(R.id.pv_area, 4);
    }
    // views
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public PlanAreaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 entries: the root and four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlanAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parent order is ProgressBar, PlanView, RecyclerView, TextView, hence slots 3, 4, 1, 2.
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[3]
            , (PlanView) bindings[4]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings use to write it, so the
        // 64-bit flag is never seen half-written.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
