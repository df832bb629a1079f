/*
 * Finds fourteen views by id in a batch control bar rooted in a LinearLayout and passes them to
 * ViewBatchControlBarBinding. They are ten LinearLayouts and four TextViews. The public
 * constructor has mapBindings fill a slot array; the private one casts each slot and hands them to
 * the parent in its parameter order. It then clears the root's tag, attaches the binding to the
 * root and schedules a first bind. With no variables or observables, every bind only resets the
 * dirty flag to 0.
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
 * Binds keyprocedure_view_batch_control_bar: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class BatchControlBarBindingImpl extends ViewBatchControlBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids run from slot 1 to slot 14, and slot 0 is the root.
        sViewsWithIds.put(R.id.batch_entry_layout, 1);
        sViewsWithIds.put(R.id.batch_check_item_layout, 2);
        sViewsWithIds.put(R.id.select_layout, 3);
        sViewsWithIds.put(R.id.select_all_view, 4);
        sViewsWithIds.put(R.id.clear_selection_view, 5);
        sViewsWithIds.put(R.id.batch_action_layout, 6);
        sViewsWithIds.put(R.id.action10_layout, 7);
        sViewsWithIds.put(R.id.action20_layout, 8);
        sViewsWithIds.put(R.id.action51_layout, 9);
        sViewsWithIds.put(R.id.action52_layout, 10);
        sViewsWithIds.put(R.id.action81_layout, 11);
        sViewsWithIds.put(R.id.action82_layout, 12);
        sViewsWithIds.put(R.id.cancel_view, 13);
        sViewsWithIds.put(R.id.confirm_view, 14);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public BatchControlBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 15 is fourteen id slots plus the root slot; it must cover the highest slot, 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private BatchControlBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order differs from slot order: the six action layouts (slots 7 to 12) come
        // first, then slots 6, 2 and 1, then the TextViews cancel_view (13), clear_selection_view
        // (5), confirm_view (14) and select_all_view (4), and finally select_layout (3).
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[5]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[3]
            );
        // Slot 0 is the root, which is kept only here and not passed to the parent.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets one dirty bit and requests a rebind, so the views are ready for the first frame's
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending bind; a single bit is enough with no variables.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since the flags start at -1, until executeBindings sets them
            // to 0.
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
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are reset under the lock also held by invalidateAll and
            // hasPendingBindings; no view is written.
            mDirtyFlags = 0;
        }
    }
}
