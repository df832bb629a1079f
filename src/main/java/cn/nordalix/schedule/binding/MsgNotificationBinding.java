/*
 * Binds a layout whose root CoordinatorLayout holds an AppBarLayout plus a TabLayout and a
 * ViewPager, passing the tab and pager views to TabPagerBaseBinding. The public constructor maps
 * the view tree into a four-slot array: slots 0 and 1 are the coordinator and the app bar, and
 * slots 2 and 3 are the id-mapped tab and pager. With no variables to bind, invalidateAll only
 * sets a dirty bit and asks for a rebind, and executeBindings only clears that bit.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

public class MsgNotificationBinding extends TabPagerBaseBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids map to slots 2 and 3, which leaves 0 and 1 for the coordinator and the app bar
        // kept in private fields.
        sViewsWithIds.put(cn.nordalix.schedule.R.id.frgMsgNotificationTabLayout, 2);
        sViewsWithIds.put(cn.nordalix.schedule.R.id.frgMsgNotificationViewPager, 3);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;

    public MsgNotificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MsgNotificationBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are passed, since this layout registers no observables.
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id is reported as set, even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a pass only resets the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
