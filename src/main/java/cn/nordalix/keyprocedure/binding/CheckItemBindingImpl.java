/*
 * Binds a layout with one TextView and one RecyclerView to CheckItemBinding and sets nothing else,
 * as no variables exist. After mapping and casting the views, the constructor clears the root's
 * tag, stores the binding on the root and calls invalidateAll. The rebind this requests ends in
 * executeBindings resetting mDirtyFlags to zero.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;

public class CheckItemBindingImpl extends CheckItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * rv_check_item is slot 1 and btn_do_request_check slot 2, so the argument order below
     * reverses them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_check_item, 1);
        sViewsWithIds.put(R.id.btn_do_request_check, 2);
    }
    // views
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public CheckItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 entries: root, list and button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private CheckItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (RecyclerView) bindings[1]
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
        // Every id is reported as handled and nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // With a local field count of 0 no observable is registered, so there is never a change to
        // report.
        return false;
    }

}
