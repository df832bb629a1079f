/*
 * Fills AreaListBinding's two view fields from an inflated layout and runs a binding cycle that
 * sets nothing, since no variables are bound. The public constructor maps the view tree into an
 * array once. The private one casts the slots into the parent's fields, clears the root's tag,
 * registers the binding on the root and calls invalidateAll. That schedules executeBindings, which
 * only resets mDirtyFlags, so hasPendingBindings is true from construction until that first pass.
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

public class AreaListBindingImpl extends AreaListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * tv_one_pass goes to slot 1 and rv_process to slot 2; slot 0 is the root LinearLayout, which
     * has no id entry.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_one_pass, 1);
        sViewsWithIds.put(R.id.rv_process, 2);
    }
    // views
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public AreaListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 sizes the bindings array: the root plus the two mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AreaListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (TextView) bindings[1]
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
        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
