/*
 * Resolves fourteen views of an inflated statistics layout: thirteen go to the
 * StatisticsProgressBinding constructor and the root LinearLayout stays here. There are no
 * variables, so after construction the only binding work is invalidateAll marking mDirtyFlags and
 * executeBindings clearing it on the requested rebind.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.StatisticsBuildingView;

public class StatisticsOverviewBindingImpl extends StatisticsProgressBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Twelve TextView ids fill slots 1 to 12 in groups of three, and the StatisticsBuildingView
     * takes slot 13; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_not_start, 1);
        sViewsWithIds.put(R.id.tv_not_start_count, 2);
        sViewsWithIds.put(R.id.tv_not_start_rate, 3);
        sViewsWithIds.put(R.id.tv_working, 4);
        sViewsWithIds.put(R.id.tv_working_count, 5);
        sViewsWithIds.put(R.id.tv_working_rate, 6);
        sViewsWithIds.put(R.id.tv_wait_check, 7);
        sViewsWithIds.put(R.id.tv_wait_check_count, 8);
        sViewsWithIds.put(R.id.tv_wait_check_rate, 9);
        sViewsWithIds.put(R.id.tv_check_pass, 10);
        sViewsWithIds.put(R.id.tv_check_pass_count, 11);
        sViewsWithIds.put(R.id.tv_check_pass_rate, 12);
        sViewsWithIds.put(R.id.statistics_building_view, 13);
    }
    // views
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public StatisticsOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 = the root plus thirteen mapped views, so slot 13 fits.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private StatisticsOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent order takes the view in slot 13 first, then the triples in the order 10-12,
        // 1-3, 7-9, 4-6, each in id order. Swapping a group here moves three TextViews to other
        // parameters without a compile error.
        super(bindingComponent, root, 0
            , (StatisticsBuildingView) bindings[13]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every id as handled; the value is discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        // No local fields are registered (count 0), so there is no change to act on.
        return false;
    }

}
