/*
 * Concrete binding for the filter item layout: it resolves the views into a nine-slot array with
 * mapBindings and passes them to FilterItemBinding. It declares no variables, so the dirty flag
 * only records whether a rebind is pending, and executeBindings just clears it.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.R;
import cn.nordalix.widget.listview.NoScrollListView;

public class FilterItemBindingImpl extends FilterItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array; slots 0 and 1 have no entry and are filled
        // from the views' binding tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_filter_root, 2);
        sViewsWithIds.put(R.id.tv_filter_item_title, 3);
        sViewsWithIds.put(R.id.iv_filter_item_indicator, 4);
        sViewsWithIds.put(R.id.ll_select_all, 5);
        sViewsWithIds.put(R.id.tv_name, 6);
        sViewsWithIds.put(R.id.tv_all_count, 7);
        sViewsWithIds.put(R.id.nslv_node, 8);
    }

    // views
    private final LinearLayout mboundView0;

    public FilterItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FilterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so slot 4, the
        // indicator image, comes first.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[5]
            , (NoScrollListView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            );
        this.itemLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id even though no variable is declared, so no id is ever reported
        // as rejected.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns 0x1 instead of OR-ing, so hasPendingBindings stays true until
            // executeBindings resets it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
