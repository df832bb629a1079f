/*
 * Locates the filter button and the list in the area statistics layout and passes them to
 * StatisticsAreaBinding. mapBindings returns 3 slots: the LinearLayout root in 0, the filter
 * button in 1 and the list in 2. Because the layout has no variables, the dirty flag only records
 * a pending rebind, and executeBindings clears it.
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

/**
 * Binds keyprocedure_fragment_statistics_area: the root in slot 0, each view with an id in the slot of its place in the layout.
 */
public class FragmentStatisticsAreaBindingImpl extends StatisticsAreaBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two ids to slots 1 and 2; 3 below adds the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filter_button, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    private final LinearLayout mboundView0;

    // state
    private long mDirtyFlags = -1L;

    public FragmentStatisticsAreaBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentStatisticsAreaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here the parameter order happens to match slot order. The text view from slot 1 comes
        // before the list from slot 2.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flag under the lock, then schedules a rebind without holding it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Any nonzero flag, including the initial -1, means a rebind is still due.
     */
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
        return false;
    }

    /**
     * There are no observed fields, so this never marks the binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing bound, executing just stores 0 in the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
