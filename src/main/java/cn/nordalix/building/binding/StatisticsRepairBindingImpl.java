/*
 * Fills five text views of the repair statistics layout from a StatisticsIssueRepair. Each text is
 * a count and a share string formatted through one string resource. setStatisticsIssueRepair
 * stores the value, sets bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the flags; when either bit is set, it reads the ten values,
 * formats them and sets the texts. The other nine views are only looked up and exposed, never
 * bound here.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.building.BR;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsIssueRepair;

import com.github.mikephil.charting.charts.PieChart;

public class StatisticsRepairBindingImpl extends StatisticsRepairBinding  {



    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views found by id take slots 6 to 14 of the 15-entry array; slots 0 to 5 are the root
        // and the five bound texts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_begin_on, 6);
        sViewsWithIds.put(R.id.tv_end_on, 7);
        sViewsWithIds.put(R.id.spinner_select_building, 8);
        sViewsWithIds.put(R.id.pie_chart, 9);
        sViewsWithIds.put(R.id.linl_no_plan_end_on, 10);
        sViewsWithIds.put(R.id.linl_intime_unfinish, 11);
        sViewsWithIds.put(R.id.linl_overtime_unfinish, 12);
        sViewsWithIds.put(R.id.linl_overtime_finish, 13);
        sViewsWithIds.put(R.id.linl_intime_finish, 14);
    }

    /**
     * Bits: 0x1 means the repair value was set and 0x2 means invalidate all; zero means nothing is
     * pending.
     */
    private long mDirtyFlags;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;

    public StatisticsRepairBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));

    }

    private StatisticsRepairBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // These slots must agree with sViewsWithIds. Slots 14, 11, 10, 13 and 12 are the intime
        // finish, intime unfinish, no-plan-end, overtime finish and overtime unfinish rows. Slot 9
        // is the pie chart, 8 the spinner, and 6 and 7 the begin and end texts.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[12]
                , (PieChart) bindings[9]
                , (Spinner) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                );
        // All bits stay set until invalidateAll below narrows the mask to 0x2, which still makes
        // the first pass fill every text.
        this.mDirtyFlags = -1L;
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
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
        boolean variableSet = true;
        // The repair value is registered under BR.repair. Any other id returns false, and a value
        // of the wrong type fails the cast.
        if (BR.repair == variableId) {
            setStatisticsIssueRepair((StatisticsIssueRepair) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a setter called during this pass sets a fresh
        // bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local copy keeps one value for the whole pass even if the field is replaced meanwhile.
        StatisticsIssueRepair repair = this.statisticsIssueRepair;
        long repairDirtyFlags = dirtyFlags & 0x3L;
        String noPlanEndOnText;
        String intimeUnfinishText;
        String overtimeUnfinishText;
        String overtimeFinishText;
        String intimeFinishText;

        if (repairDirtyFlags != 0) {
            String repairInitimeUnfinish;
            String repairOvertimeUnfinish;
            int repairInitimeFinishCount;
            int repairNoPlanEndOnCount;
            int repairInitimeUnfinishCount;
            String repairInitimeFinish;
            int repairOvertimeUnfinishCount;
            String repairNoPlanEndOn;
            String repairOvertimeFinish;
            int repairOvertimeFinishCount;
            // With no repair value, every count is 0 and every share is null, and these still go
            // through the formatting below.
            if (repair != null) {
                repairInitimeUnfinish = repair.getInitime_unfinish();
                repairOvertimeUnfinish = repair.getOvertime_unfinish();
                repairInitimeFinishCount = repair.getInitime_finish_count();
                repairNoPlanEndOnCount = repair.getNo_plan_end_on_count();
                repairInitimeUnfinishCount = repair.getInitime_unfinish_count();
                repairInitimeFinish = repair.getInitime_finish();
                repairOvertimeUnfinishCount = repair.getOvertime_unfinish_count();
                repairNoPlanEndOn = repair.getNo_plan_end_on();
                repairOvertimeFinish = repair.getOvertime_finish();
                repairOvertimeFinishCount = repair.getOvertime_finish_count();
            } else {
                repairInitimeUnfinish = null;
                repairOvertimeUnfinish = null;
                repairInitimeFinish = null;
                repairNoPlanEndOn = null;
                repairOvertimeFinish = null;
                repairOvertimeFinishCount = 0;
                repairInitimeFinishCount = 0;
                repairNoPlanEndOnCount = 0;
                repairInitimeUnfinishCount = 0;
                repairOvertimeUnfinishCount = 0;
            }
            // each text shows a count together with its share
            intimeUnfinishText = String.format(mboundView2.getResources().getString(R.string.building_statis_issue_repair),
                    Integer.valueOf(repairInitimeUnfinishCount), repairInitimeUnfinish);
            // Each view resolves the same resource through its own Resources, and the count is
            // boxed as the first format argument. For example, an intime finished count of 3 with
            // share s gives String.format(pattern, 3, s).
            intimeFinishText = String.format(mboundView5.getResources().getString(R.string.building_statis_issue_repair),
                    Integer.valueOf(repairInitimeFinishCount), repairInitimeFinish);
            overtimeUnfinishText = String.format(mboundView3.getResources().getString(R.string.building_statis_issue_repair),
                    Integer.valueOf(repairOvertimeUnfinishCount), repairOvertimeUnfinish);
            noPlanEndOnText = String.format(mboundView1.getResources().getString(R.string.building_statis_issue_repair),
                    Integer.valueOf(repairNoPlanEndOnCount), repairNoPlanEndOn);
            overtimeFinishText = String.format(mboundView4.getResources().getString(R.string.building_statis_issue_repair),
                    Integer.valueOf(repairOvertimeFinishCount), repairOvertimeFinish);
        } else {
            // These values are not shown, because the setter block below checks the same mask.
            noPlanEndOnText = null;
            intimeUnfinishText = null;
            overtimeFinishText = null;
            overtimeUnfinishText = null;
            intimeFinishText = null;
        }
        // Texts are set only in passes that computed them. mboundView1 to mboundView5 get the
        // no-plan-end, intime unfinish, overtime unfinish, overtime finish and intime finish
        // texts.
        if (repairDirtyFlags != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, noPlanEndOnText);
            TextViewBindingAdapter.setText(this.mboundView2, intimeUnfinishText);
            TextViewBindingAdapter.setText(this.mboundView3, overtimeUnfinishText);
            TextViewBindingAdapter.setText(this.mboundView4, overtimeFinishText);
            TextViewBindingAdapter.setText(this.mboundView5, intimeFinishText);
        }
    }
    @Override
    public void setStatisticsIssueRepair(@Nullable StatisticsIssueRepair StatisticsIssueRepair) {
        // The value is stored before the bit is set, so the pass requested below reads it.
        // notifyPropertyChanged tells listeners of BR.repair.
        this.statisticsIssueRepair = StatisticsIssueRepair;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.repair);
        super.requestRebind();
    }

}
