/*
 * Binds the project statistics layout by forwarding the statistics value into the included
 * total-count binding and running that binding's pass after its own. setStatistics marks its bit
 * and requests a rebind. executeBindings snapshots and clears the flags and calls setState on the
 * included binding when the value is dirty or everything was invalidated. It then always executes
 * the included binding. Pending work on either binding keeps hasPendingBindings true.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.building.BR;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

public class ProjectStatisticsGeneralBindingImpl extends ProjectStatisticsGeneralBinding  {



    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 1, the inner LinearLayout, includes building_include_statistics_total_num, and its
        // binding lands in slot 2 of the five-entry array. Slots 3 and 4 are found by id.
        sIncludes.setIncludes(1, new String[]{"building_include_statistics_total_num"}, new int[]{2}, new int[]{R.layout.building_include_statistics_total_num});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pie_chart, 3);
        sViewsWithIds.put(R.id.rv_task_list, 4);
    }

    /**
     * Bits: 0x1 means the included binding's state changed, 0x2 means statistics was set, and 0x4
     * means invalidate all.
     */
    private long mDirtyFlags;
    private final NestedScrollView mboundView0;
    private final LinearLayout mboundView1;
    public ProjectStatisticsGeneralBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));

    }

    private ProjectStatisticsGeneralBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One observed local field, id 0, is the included binding, and onFieldChange routes its
        // changes to onTotalNumChanged.
        super(bindingComponent, root, 1
                , (IssueRecordNumBinding) bindings[2]
                , (com.github.mikephil.charting.charts.PieChart) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                );
        this.mDirtyFlags = -1L;
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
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
        if (includedTotalNum.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.statistics == variableId) {
            setStatistics((StatisticsTaskIssueState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Also invalidates the included binding, so a full rebind refreshes its views as well as
        // this binding's.
        includedTotalNum.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTotalNumChanged((IssueRecordNumBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTotalNumChanged(IssueRecordNumBinding TotalNum, int fieldId) {
        // Only a change to the included binding's state property counts; other property ids are
        // ignored and return false.
        if (fieldId == BR.state) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatisticsTaskIssueState statistics = this.statistics;
        // Bit 0x1 alone does not push statistics again; it only keeps a pass pending. The included
        // binding still runs its own pass below in every case.
        if ((dirtyFlags & 0x6L) != 0) {
            includedTotalNum.setState(statistics);
        }
        executeBindingsOn(includedTotalNum);
    }
    @Override
    public void setStatistics(@Nullable StatisticsTaskIssueState Statistics) {
        // The value is stored before the bit is set, so the scheduled pass forwards the new value
        // to the included binding.
        this.statistics = Statistics;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.statistics);
        super.requestRebind();
    }

}
