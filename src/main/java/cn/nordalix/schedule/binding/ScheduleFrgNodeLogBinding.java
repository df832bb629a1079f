/*
 * Binds schedule_frg_node_log, a layout with no binding variables: construction maps its two views
 * into slots, hands the list to NodeLogBinding and schedules one rebind. executeBindings only
 * clears the dirty flag, because nothing in the layout is bound. The flag exists so that
 * hasPendingBindings reports the first pass until it has run.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.schedule.R;

/**
 * Binding of schedule_frg_node_log: no variables; slot 0 is the root, 1 the list.
 */
public class ScheduleFrgNodeLogBinding extends NodeLogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the list is looked up by id; mapBindings puts the root in slot 0 itself, so only
        // slot 1 is listed here.
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so a pending binding is reported even before invalidateAll sets the full-rebind
     * bit.
     */
    private long mDirtyFlags = -1L;

    public ScheduleFrgNodeLogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ScheduleFrgNodeLogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
