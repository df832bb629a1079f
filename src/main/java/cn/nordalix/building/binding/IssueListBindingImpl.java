/*
 * Binds the issue list layout, which has no data expressions. Views are found by id through
 * mapBindings and handed to the base class, and each binding pass only clears the dirty flag.
 * Construction marks the binding dirty and requests a rebind, after which hasPendingBindings
 * reports false.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.R;

public class IssueListBindingImpl extends IssueListBinding  {



    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the nine-entry array that mapBindings fills. Slot 0 is
        // the root LinearLayout, and slots 1 to 8 match the indices cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tl_multi, 1);
        sViewsWithIds.put(R.id.iv_filter, 2);
        sViewsWithIds.put(R.id.ll_todo_filter, 3);
        sViewsWithIds.put(R.id.ll_issue_status, 4);
        sViewsWithIds.put(R.id.rg_issue_list, 5);
        sViewsWithIds.put(R.id.rb_care, 6);
        sViewsWithIds.put(R.id.rb_all_issue, 7);
        sViewsWithIds.put(R.id.rv_issue_list, 8);
    }

    /**
     * Only bit 0x1, set by invalidateAll, is used; zero means nothing is pending.
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    public IssueListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));

    }

    private IssueListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.RadioGroup) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag the root carried for mapping.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and value and stores nothing.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the whole pass, since no view here takes a bound
        // value.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
