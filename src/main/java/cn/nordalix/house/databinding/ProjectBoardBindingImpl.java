/*
 * Binds the project board by forwarding its variables to two included bindings: role and overview
 * go to the HouseOverviewBinding, and state goes to the AbstractProjectIssueStateBinding. Setters
 * set a flag and request a rebind; executeBindings passes down only the changed values and then
 * runs both child bindings in the same pass. invalidateAll and hasPendingBindings also cover the
 * children, so pending work in a child counts as pending work of the board.
 */
package cn.nordalix.house.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.house.BR;
import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

import com.github.mikephil.charting.charts.PieChart;

public class ProjectBoardBindingImpl extends ProjectBoardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 2 (llTotal) includes house_include_board_total_num, whose binding goes to slot 7.
        // Slot 4 (llDetail) includes house_fragment_board_progress, whose binding goes to slot 8.
        // Slots 5, 6, 9 and 10 are found by resource ID, out of 11 slots numbered 0 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(
            2, new String[] {"house_include_board_total_num"},
            new int[] {7},
            new int[] {R.layout.house_include_board_total_num});
        sIncludes.setIncludes(
            4, new String[] {"house_fragment_board_progress"},
            new int[] {8},
            new int[] {R.layout.house_fragment_board_progress});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_no_data, 5);
        sViewsWithIds.put(R.id.layout_more_detail, 6);
        sViewsWithIds.put(R.id.pie_chart, 9);
        sViewsWithIds.put(R.id.tv_select_task, 10);
    }
    // views
    private final LinearLayout llRoot;
    private final LinearLayout llTotal;
    private final AbstractProjectIssueStateBinding progressBinding;
    private final LinearLayout llDetail;

    public ProjectBoardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ProjectBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: field 0 is the contained overviewBinding, whose change reports reach
        // onFieldChange.
        super(bindingComponent, root, 1
            , (HouseOverviewBinding) bindings[8]
            , (View) bindings[6]
            , (View) bindings[5]
            , (LinearLayout) bindings[1]
            , (LinearLayout) bindings[3]
            , (PieChart) bindings[9]
            , (TextView) bindings[10]
            );
        this.llProgress.setTag(null);
        this.llTeam.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.llTotal = (LinearLayout) bindings[2];
        this.llTotal.setTag(null);
        this.progressBinding = (AbstractProjectIssueStateBinding) bindings[7];
        // Registered so the included section is driven by this binding.
        setContainedBinding(this.progressBinding);
        this.llDetail = (LinearLayout) bindings[4];
        this.llDetail.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all flag and matches all three masks in executeBindings.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated as well, so the first pass refreshes the whole board.
        progressBinding.invalidateAll();
        overviewBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (overviewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.overview == variableId) {
            setOverview((StatisticsTaskHouseOverview) variable);
        }
        else if (BR.state == variableId) {
            setState((StatisticsProjectIssueState) variable);
        }
        else if (BR.role == variableId) {
            setRole((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOverview(StatisticsTaskHouseOverview Overview) {
        this.mOverview = Overview;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.overview);
        super.requestRebind();
    }
    @Override
    public void setState(StatisticsProjectIssueState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }
    @Override
    public void setRole(Integer Role) {
        this.mRole = Role;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.role);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOverview((HouseOverviewBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a report for all properties (BR._all) is accepted. It sets 0x1 and returns true to
     * signal that the change was handled.
     */
    private boolean onChangeOverview(HouseOverviewBinding OverviewBinding, int fieldId) {
        if (fieldId == BR._all) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatisticsTaskHouseOverview overview = mOverview;
        StatisticsProjectIssueState state = mState;
        java.lang.Integer role = mRole;
        // 0x18 means the role changed or everything was invalidated. setRole alone sets 0x8, which
        // passes this check but not 0x12 or 0x14, so only the role is pushed down.
        if ((dirtyFlags & 0x18L) != 0) {
            this.overviewBinding.setRole(role);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.overviewBinding.setOverview(overview);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.progressBinding.setIssueState(state);
        }
        // Both children run in this same pass, after the new values have been pushed to them.
        ViewDataBinding.executeBindingsOn(this.progressBinding);
        ViewDataBinding.executeBindingsOn(this.overviewBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): overviewBinding
        flag 1 (0x2L): overview
        flag 2 (0x4L): state
        flag 3 (0x8L): role
        flag 4 (0x10L): null
    flag mapping end*/
}
