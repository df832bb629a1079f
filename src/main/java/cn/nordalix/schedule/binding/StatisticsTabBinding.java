/*
 * Builds the binding for a tab and view-pager screen whose layout declares no variables. The
 * four-slot array from mapBindings holds the coordinator root (0) and the app bar (1), both found
 * by tag, and the tab layout (2) and pager (3), found by id. The last two go to
 * TabViewPagerBaseBinding, and the first two stay private here. The binding is dirty after
 * construction until executeBindings clears the flags.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;

public class StatisticsTabBinding extends TabViewPagerBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Index 1 is absent because the app bar has no entry here and is located by its tag
        // instead.
        sViewsWithIds.put(R.id.frgStatisticsTabLayout, 2);
        sViewsWithIds.put(R.id.frgStatisticsViewPager, 3);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorRoot;
    @NonNull
    private final com.google.android.material.appbar.AppBarLayout appBarLayout;

    public StatisticsTabBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StatisticsTabBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.tabs.TabLayout) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.coordinatorRoot = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Views found by tag have that tag cleared once resolved, both here and for the app bar
        // below.
        this.coordinatorRoot.setTag(null);
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Replaced by 0x1 through invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
         // Reports any id as set, since there is nothing to store.
         boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
}
