/*
 * Shows an overview from a StatisticsTaskHouseOverview and a house-count value. Counts become
 * plain numbers and "a/b" ratio texts, and percent strings are copied as given; the house-count
 * value decides which accept layouts are visible. setOverview and setHouseCount store their value,
 * set their dirty bit and request a rebind. executeBindings snapshots the bits and refreshes only
 * the views tied to dirty values, and invalidateAll's 0x4 bit refreshes both groups. Each
 * visibility change is also reported to VdsAgent.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.building.BR;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskHouseOverview;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class HouseOverviewBindingImpl extends HouseOverviewStatisticsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding expression take slots 20 to 23 of the 24-entry
        // array that mapBindings fills; slots 0 to 19 hold the root and the views bound by
        // expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView6, 20);
        sViewsWithIds.put(R.id.ll_repair_progress, 21);
        sViewsWithIds.put(R.id.ll_approved_progress, 22);
        sViewsWithIds.put(R.id.textView3, 23);
    }

    // bit 0x1: overview, bit 0x2: house count, bit 0x4: invalidate all
    private long mDirtyFlags;

    /**
     * Bound views that only this class updates; the other bound views are reached through
     * inherited fields such as acceptHasIssueLayout and housePercentText.
     */
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView11;
    private final TextView mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final TextView mboundView18;
    private final TextView mboundView19;
    private final TextView mboundView2;
    private final LinearLayout mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView7;
    private final TextView mboundView8;

    public HouseOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 is the number of slots mapBindings fills, one past the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));

    }

    private HouseOverviewBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Zero observed local fields are registered, so onFieldChange never has work to do. The
        // ten cast slots feed the base constructor in its parameter order.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[21]
                , (TextView) bindings[12]
                , (TextView) bindings[23]
                , (TextView) bindings[6]
                , (TextView) bindings[16]
                , (TextView) bindings[20]
                , (TextView) bindings[9]
                );
        // All bits stay set until invalidateAll at the end narrows the mask to 0x4, which still
        // makes the first pass refresh every view.
        this.mDirtyFlags = -1L;
        // Clears the layout tag each bound view carried for mapping, now that the view sits in its
        // field.
        this.acceptHasIssueLayout.setTag(null);
        this.acceptNoIssueLayout.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView18 = (TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.approvedPercentText.setTag(null);
        this.repairConfirmPercentText.setTag(null);
        this.repairedPercentText.setTag(null);
        this.housePercentText.setTag(null);
        // Links the root view back to this binding so the binding can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any dirty bit, including the 0x4 from invalidateAll, means a binding pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask instead of ORing into it. 0x4 falls inside both the text mask 0x5
            // and the visibility mask 0x6, so this one bit refreshes every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.statistics goes to setOverview and BR.houseCount goes to setHouseCount. Any other id
        // returns false, and a value of the wrong type fails the cast.
        if (BR.statistics == variableId) {
            setOverview((StatisticsTaskHouseOverview) variable);
        } else if (BR.houseCount == variableId) {
            setHouseCount((Integer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOverview(@Nullable StatisticsTaskHouseOverview Overview) {
        // The value is stored before the bit is set, so the pass that requestRebind schedules sees
        // it. A null overview is allowed and shows zero counts.
        this.overview = Overview;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.statistics);
        super.requestRebind();
    }

    public void setHouseCount(@Nullable Integer HouseCount) {
        // The house count is kept in the position field, which the visibility step reads; a null
        // value unboxes to 0 there.
        this.position = HouseCount;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.houseCount);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is handled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one value for the whole pass even if a setter replaces a field
        // meanwhile.
        StatisticsTaskHouseOverview overview = this.overview;
        Integer position = this.position;
        String houseCountText = null;
        String repairConfirmRatioText;
        String repairedRatioText;
        String checkedRatioText;
        String acceptNoIssueRatioText;
        String onlyWatchRatioText;
        String overviewHouseRepairConfirmPercent;
        String overviewHouseCheckedPercent;
        String checkedCountText;
        String approvedRatioText;
        String overviewHouseRepairedPercent;
        String acceptHasIssueRatioText;
        String rejectRatioText;
        String overviewHouseApprovedPercent;

        // Runs when the overview was set or everything was invalidated.
        if ((dirtyFlags & 0x5L) != 0) {
            int overviewAcceptNoIssueCount;
            int overviewOnlyWatchCount;
            int overviewAcceptHasIssueCount;
            int overviewRepairConfirmCount;
            int overviewCheckedCount;
            int overviewRepairedCount;
            int overviewHouseCount;
            int overviewApprovedCount;
            int overviewHasIssueCount;
            int overviewRejectCount;
            // A null overview yields 0 for every count and null for every percent, so each ratio
            // reads "0/0".
            if (overview != null) {
                overviewHouseRepairedPercent = overview.getHouse_repaired_percent();
                overviewAcceptNoIssueCount = overview.getAccept_no_issue_count();
                overviewOnlyWatchCount = overview.getOnly_watch_count();
                overviewRejectCount = overview.getReject_count();
                overviewHasIssueCount = overview.getHas_issue_count();
                overviewRepairConfirmCount = overview.getRepair_confirm_count();
                overviewHouseRepairConfirmPercent = overview.getHouse_repair_confirm_percent();
                overviewCheckedCount = overview.getChecked_count();
                overviewHouseCheckedPercent = overview.getHouse_checked_percent();
                overviewRepairedCount = overview.getRepaired_count();
                overviewHouseApprovedPercent = overview.getHouse_approveded_percent();
                overviewHouseCount = overview.getHouse_count();
                overviewApprovedCount = overview.getApproved_count();
                overviewAcceptHasIssueCount = overview.getAccept_has_issue_count();
            } else {
                overviewHouseRepairedPercent = null;
                overviewHouseRepairConfirmPercent = null;
                overviewHouseCheckedPercent = null;
                overviewHouseApprovedPercent = null;
                overviewAcceptHasIssueCount = 0;
                overviewHouseCount = 0;
                overviewApprovedCount = 0;
                overviewCheckedCount = 0;
                overviewRepairedCount = 0;
                overviewAcceptNoIssueCount = 0;
                overviewOnlyWatchCount = 0;
                overviewRepairConfirmCount = 0;
                overviewRejectCount = 0;
                overviewHasIssueCount = 0;
            }
            // Concatenation turns the counts into text. For example, 40 checked of 100 houses
            // gives "40" and "100" here and "40/100" for checkedRatioText.
            checkedCountText = "" + overviewCheckedCount;
            houseCountText = "" + overviewHouseCount;
            // The accept-no-issue, only-watch, reject and accept-has-issue counts are each shown
            // over the checked count. Repair confirmations are shown over approved, repaired over
            // has-issue, and approved over repaired.
            acceptNoIssueRatioText = overviewAcceptNoIssueCount + "/" + overviewCheckedCount;
            onlyWatchRatioText = overviewOnlyWatchCount + "/" + overviewCheckedCount;
            rejectRatioText = overviewRejectCount + "/" + overviewCheckedCount;
            repairConfirmRatioText = overviewRepairConfirmCount + "/" + overviewApprovedCount;
            checkedRatioText = overviewCheckedCount + "/" + overviewHouseCount;
            repairedRatioText = overviewRepairedCount + "/" + overviewHasIssueCount;
            approvedRatioText = overviewApprovedCount + "/" + overviewRepairedCount;
            acceptHasIssueRatioText = overviewAcceptHasIssueCount + "/" + overviewCheckedCount;
        } else {
            // These values are not shown, because the text setters at the end check the same 0x5
            // mask.
            overviewHouseApprovedPercent = null;
            overviewHouseRepairedPercent = null;
            acceptHasIssueRatioText = null;
            rejectRatioText = null;
            repairConfirmRatioText = null;
            repairedRatioText = null;
            checkedCountText = null;
            checkedRatioText = null;
            approvedRatioText = null;
            overviewHouseRepairConfirmPercent = null;
            overviewHouseCheckedPercent = null;
            onlyWatchRatioText = null;
            acceptNoIssueRatioText = null;
        }

        // the accept-has-issue layout is shown for position 28, the accept-no-issue layouts for position 26
        long visibilityDirtyFlags = dirtyFlags & 0x6L;
        int acceptNoIssueVisibility;
        int acceptHasIssueVisibility;
        if (visibilityDirtyFlags != 0) {
            // safeUnbox maps a null house count to 0, which matches neither 26 nor 28 and so hides
            // both layouts.
            int positionValue = safeUnbox(position);
            boolean positionIs28 = positionValue == 28;
            boolean positionIs26 = positionValue == 26;
            if (visibilityDirtyFlags != 0) {
                dirtyFlags |= positionIs28 ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x6L) != 0) {
                dirtyFlags |= positionIs26 ? 0x10L : 0x8L;
            }
            // The layout starts hidden, and only position 26 makes it visible. For example, 28
            // shows the has-issue layout while the no-issue layout and mboundView3 stay gone.
            acceptNoIssueVisibility = View.GONE;
            if (positionIs28) {
                acceptHasIssueVisibility = View.VISIBLE;
            } else {
                acceptHasIssueVisibility = View.GONE;
            }
            if (positionIs26) {
                acceptNoIssueVisibility = View.VISIBLE;
            }
        } else {
            // These values are not applied, because the visibility setters below check the same
            // 0x6 mask.
            acceptNoIssueVisibility = 0;
            acceptHasIssueVisibility = 0;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Runs when the house count was set or everything was invalidated. Each setVisibility
            // call is paired with a VdsAgent report of the same value.
            this.acceptHasIssueLayout.setVisibility(acceptHasIssueVisibility);
            VdsAgent.onSetViewVisibility(this.acceptHasIssueLayout, acceptHasIssueVisibility);
            this.acceptNoIssueLayout.setVisibility(acceptNoIssueVisibility);
            VdsAgent.onSetViewVisibility(this.acceptNoIssueLayout, acceptNoIssueVisibility);
            // mboundView3 follows the no-issue layout's visibility exactly.
            this.mboundView3.setVisibility(acceptNoIssueVisibility);
            VdsAgent.onSetViewVisibility(this.mboundView3, acceptNoIssueVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // checkedRatioText goes to both mboundView11 and mboundView4. The four inherited text
            // fields get, in order, the checked percent, the accept-has-issue ratio, the approved
            // percent and the reject ratio.
            TextViewBindingAdapter.setText(this.mboundView1, houseCountText);
            TextViewBindingAdapter.setText(this.mboundView11, checkedRatioText);
            TextViewBindingAdapter.setText(this.mboundView13, repairedRatioText);
            // Percent strings from the overview are shown exactly as given, with no formatting.
            TextViewBindingAdapter.setText(this.mboundView14, overviewHouseRepairedPercent);
            TextViewBindingAdapter.setText(this.mboundView15, approvedRatioText);
            TextViewBindingAdapter.setText(this.mboundView18, repairConfirmRatioText);
            TextViewBindingAdapter.setText(this.mboundView19, overviewHouseRepairConfirmPercent);
            TextViewBindingAdapter.setText(this.mboundView2, checkedCountText);
            TextViewBindingAdapter.setText(this.mboundView4, checkedRatioText);
            TextViewBindingAdapter.setText(this.mboundView5, overviewHouseCheckedPercent);
            TextViewBindingAdapter.setText(this.mboundView7, acceptNoIssueRatioText);
            TextViewBindingAdapter.setText(this.mboundView8, onlyWatchRatioText);
            TextViewBindingAdapter.setText(this.approvedPercentText, overviewHouseCheckedPercent);
            TextViewBindingAdapter.setText(this.repairConfirmPercentText, acceptHasIssueRatioText);
            TextViewBindingAdapter.setText(this.repairedPercentText, overviewHouseApprovedPercent);
            TextViewBindingAdapter.setText(this.housePercentText, rejectRatioText);
        }
    }
}
