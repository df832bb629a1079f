/*
 * Finds the views of the category selection layout once and hands them to SelectCategoryBinding;
 * the layout has no variables, so a binding pass only clears a dirty flag. The static table gives
 * each view id a slot in the array that mapBindings fills, and the private constructor casts those
 * slots into the base fields in the order of the base constructor's parameters.
 */
package cn.nordalix.measure.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.measure.R;

public class SelectCategoryBindingImpl extends SelectCategoryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 0 is the root and the ten ids take slots 1 to 10, which is why mapBindings is asked
        // for 11 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_select_measure_category, 1);
        sViewsWithIds.put(R.id.tv_select_measure_category_title, 2);
        sViewsWithIds.put(R.id.tv_select_measure_category_result, 3);
        sViewsWithIds.put(R.id.ll_click_blank_to_add_measure_zone, 4);
        sViewsWithIds.put(R.id.cb_click_blank_to_add_measure_zone, 5);
        sViewsWithIds.put(R.id.tv_batch_fill_zone_result, 6);
        sViewsWithIds.put(R.id.tv_break_issue_list, 7);
        sViewsWithIds.put(R.id.tv_add_category, 8);
        sViewsWithIds.put(R.id.tv_add_region, 9);
        sViewsWithIds.put(R.id.tv_delete_region, 10);
    }

    // views
    private final LinearLayout root;

    public SelectCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SelectCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange has nothing to react to. Each cast must
        // match the slot set in the static table; for example, slot 5 holds the SwitchCompat.
        super(bindingComponent, root, 0
            , (SwitchCompat) bindings[5]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[10]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag attaches this binding to it.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Starts non-zero so a binding is pending from construction; invalidateAll sets it to 1 and
     * executeBindings clears it to 0.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized(this) {
                dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and stores nothing, because the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
