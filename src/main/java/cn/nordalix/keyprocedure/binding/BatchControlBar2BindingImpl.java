/*
 * Finds nine views by id in a batch control bar rooted in a LinearLayout and passes them to
 * ViewBatchControlBar2Binding. They are three LinearLayouts and six TextViews. The public
 * constructor maps ids to slots, and the private one casts each slot in the parent's parameter
 * order, tags the root and schedules the first bind. No variables or observables exist, so a bind
 * only clears the dirty flag. hasPendingBindings is true from construction until that bind runs.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.R;

/**
 * Binds keyprocedure_view_batch_control_bar2: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class BatchControlBar2BindingImpl extends ViewBatchControlBar2Binding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 9 in layout order, and slot 0 is kept for the root.
        sViewsWithIds.put(R.id.select_layout, 1);
        sViewsWithIds.put(R.id.select_text, 2);
        sViewsWithIds.put(R.id.check_layout, 3);
        sViewsWithIds.put(R.id.batch_check_text, 4);
        sViewsWithIds.put(R.id.check_extra_view, 5);
        sViewsWithIds.put(R.id.check_cancel_view, 6);
        sViewsWithIds.put(R.id.rework_layout, 7);
        sViewsWithIds.put(R.id.batch_rework_text, 8);
        sViewsWithIds.put(R.id.rework_cancel_view, 9);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public BatchControlBar2BindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 10 is the nine id slots plus the root slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private BatchControlBar2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent constructor: the first argument is batch_check_text from slot
        // 4, and select_layout from slot 1 comes near the end. The layouts (slots 1, 3 and 7) are
        // cast to LinearLayout, and every other slot to TextView.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's tag once the views have been found.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit, since there are no variables whose changes need separate bits.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                // Starts true because the flags begin at -1, not 0.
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
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so nothing triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With nothing bound, clearing the flags completes the bind.
            mDirtyFlags = 0;
        }
    }
}
