/*
 * Finds five views by id in an area-path layout rooted in a LinearLayout and passes them to
 * AreaPathBinding, which exposes them as fields. Binding never writes to these views: no variables
 * are accepted, and no observable is watched. The public constructor builds the slot array, and
 * the private one casts each slot, tags the root and calls invalidateAll so one bind is scheduled.
 * That bind clears the dirty flag.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;

/**
 * Binds keyprocedure_layout_area_task_list: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class AreaPathTaskBindingImpl extends AreaPathBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 belongs to the root, so the ids take slots 1 to 5.
        sViewsWithIds.put(R.id.cv_area_path_root, 1);
        sViewsWithIds.put(R.id.tv_area_path, 2);
        sViewsWithIds.put(R.id.iv_area_info, 3);
        sViewsWithIds.put(R.id.rv_area, 4);
        sViewsWithIds.put(R.id.rv_task, 5);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public AreaPathTaskBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size is 6: five id slots plus the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AreaPathTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order, so tv_area_path, stored in
        // slot 2, is passed last, after rv_task from slot 5.
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after lookup; the root keeps no field in the parent class.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero flag means a bind is pending; one bit covers this layout because it has
            // no variables.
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
        // Always false, because the layout declares no variables, so any variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The only work a bind does here is to reset the flags under the same lock
            // hasPendingBindings reads them with.
            mDirtyFlags = 0;
        }
    }
}
