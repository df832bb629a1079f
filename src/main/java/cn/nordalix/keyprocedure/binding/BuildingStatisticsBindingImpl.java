/*
 * Resolves thirteen views of an inflated statistics layout, passes twelve to the
 * BuildingStatisticsBinding constructor and keeps the root LinearLayout itself. No variables are
 * bound: invalidateAll marks the binding dirty and requests a rebind, and the executeBindings pass
 * that follows only clears mDirtyFlags. Every read and write of that flag locks on the binding
 * instance, so a check and a reset never interleave.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.widget.BuildingStatisticsView;

public class BuildingStatisticsBindingImpl extends BuildingStatisticsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 12 in layout order; slot 0 is the root, which has no id entry.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_filter, 1);
        sViewsWithIds.put(R.id.tv_category_name, 2);
        sViewsWithIds.put(R.id.tv_apartment_num, 3);
        sViewsWithIds.put(R.id.tv_work_not_start_num, 4);
        sViewsWithIds.put(R.id.tv_work_not_start_percent, 5);
        sViewsWithIds.put(R.id.tv_working_num, 6);
        sViewsWithIds.put(R.id.tv_working_percent, 7);
        sViewsWithIds.put(R.id.tv_wait_check_num, 8);
        sViewsWithIds.put(R.id.tv_wait_check_percent, 9);
        sViewsWithIds.put(R.id.tv_check_pass_num, 10);
        sViewsWithIds.put(R.id.tv_check_pass_percent, 11);
        sViewsWithIds.put(R.id.building_statistics_view, 12);
    }
    // views
    private final LinearLayout rootLayout;

    // state
    private long mDirtyFlags = -1L;

    public BuildingStatisticsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 = the root plus twelve mapped views, so slot 12 still fits in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private BuildingStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order rather than slot order: slot
        // 12, the BuildingStatisticsView, comes first, then slots 3 and 2, while slot 1
        // (tv_filter) is sixth. Moving one argument hands a different view to that parameter, and
        // swapping two TextViews would still pass the casts.
        super(bindingComponent, root, 0
            , (BuildingStatisticsView) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
