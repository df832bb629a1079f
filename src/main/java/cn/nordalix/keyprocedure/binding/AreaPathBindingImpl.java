/*
 * Finds three views by id in a layout whose root is a LinearLayout and passes them to
 * CardListBinding; no variables or observable fields are bound. The public constructor maps views
 * into a slot array, and the private one casts and hands them on, then tags the root and schedules
 * a first bind. That bind only clears the dirty flag.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;

/**
 * Binds keyprocedure_layout_area_issue_list: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class AreaPathBindingImpl extends CardListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each slot number indexes the array built by mapBindings; slot 0 holds the root, so ids
        // start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_filter, 1);
        sViewsWithIds.put(R.id.text_no_data, 2);
        sViewsWithIds.put(R.id.list_area, 3);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public AreaPathBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 4 is the three id slots plus the root slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AreaPathBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: card_filter (slot 1),
        // then list_area (slot 3), then text_no_data (slot 2).
        super(bindingComponent, root, 0
            , (CardView) bindings[1]
            , (RecyclerView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once the lookup is done.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because the layout has no variables; any nonzero value means a
            // bind is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Also true before the first bind, since the flags start at -1 and stay nonzero until
            // executeBindings runs.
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
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to copy into views, so clearing the flags is the whole bind, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
}
