/*
 * Maps a swipe-to-refresh list layout onto SwipeRecyclerBaseBinding and keeps the root layout
 * privately; with no observables to bind, each binding pass only clears its dirty bits.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.nordalix.schedule.R;

public class SwipeRecyclerBinding extends SwipeRecyclerBaseBinding {

    private static final SparseIntArray viewsWithIds;

    private static final ViewDataBinding.IncludedLayouts includes = null;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are found by id; slot 0, the root LinearLayout, comes from its binding tag.
        viewsWithIds.put(R.id.v_blank, 1);
        viewsWithIds.put(R.id.swipeRefreshLayout, 2);
        viewsWithIds.put(R.id.recyclerView, 3);
    }

    private long dirtyFlags = -1L;

    public SwipeRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private SwipeRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are reserved; array slots are passed in the base constructor's recycler,
        // refresh layout, blank view order.
        super(bindingComponent, root, 0, (RecyclerView) bindings[3], (SwipeRefreshLayout) bindings[2],
                (View) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 marks a full refresh; no view updates depend on it, so it only keeps
            // hasPendingBindings true until the next pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    private final LinearLayout rootLayout;
}
