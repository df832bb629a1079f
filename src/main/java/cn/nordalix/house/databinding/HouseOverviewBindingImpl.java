/*
 * Fills the house overview section from a StatisticsTaskHouseOverview and a role. Each setter
 * stores its value, sets a bit in mDirtyFlags and requests a rebind; executeBindings later takes
 * and clears the flags and refreshes only the views whose inputs changed. An overview change
 * rewrites sixteen text views with counts, "a/b" ratios and percent strings, while a role change
 * switches three containers between visible and gone. The constructor maps the layout into 24
 * slots, clears the view tags and calls invalidateAll so the first pass sets everything. Every
 * read and write of mDirtyFlags happens inside synchronized(this).
 */
package cn.nordalix.house.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizcore.helper.ModuleCodeHelper;
import cn.nordalix.house.BR;
import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class HouseOverviewBindingImpl extends HouseOverviewBinding  {

    /**
     * No layouts are included. sViewsWithIds assigns slots 20 to 23 to four views found by
     * resource ID; mapBindings fills the remaining slots from the layout's binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView6, 20);
        sViewsWithIds.put(R.id.ll_repair_progress, 21);
        sViewsWithIds.put(R.id.ll_approved_progress, 22);
        sViewsWithIds.put(R.id.textView3, 23);
    }
    // views
    private final LinearLayout llRoot;
    private final TextView tvHouseCount;
    private final TextView tvCheckedRatio;
    private final TextView tvRepairedRatio;
    private final TextView tvRepairedPercent;
    private final TextView tvApprovedRatio;
    private final TextView tvRepairConfirmRatio;
    private final TextView tvRepairConfirmPercent;
    private final TextView tvCheckedCount;
    private final LinearLayout llCheckedDetail;
    private final TextView tvCheckedRatioDetail;
    private final TextView tvHouseCheckedPercent;
    private final TextView tvNoIssueCount;
    private final TextView tvOnlyWatchRatio;

    public HouseOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 24 is the slot count, so every index read from bindings must be between 0 and 23.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private HouseOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable local fields: changes inside the overview object are not watched, so the
        // views refresh only when a setter is called.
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
        // Clears the tag the layout used to mark each view for binding.
        this.llHouseProgress.setTag(null);
        this.llCheckProgress.setTag(null);
        this.llRoot = (LinearLayout) bindings[0];
        this.llRoot.setTag(null);
        this.tvHouseCount = (TextView) bindings[1];
        this.tvHouseCount.setTag(null);
        this.tvCheckedRatio = (TextView) bindings[11];
        this.tvCheckedRatio.setTag(null);
        this.tvRepairedRatio = (TextView) bindings[13];
        this.tvRepairedRatio.setTag(null);
        this.tvRepairedPercent = (TextView) bindings[14];
        this.tvRepairedPercent.setTag(null);
        this.tvApprovedRatio = (TextView) bindings[15];
        this.tvApprovedRatio.setTag(null);
        this.tvRepairConfirmRatio = (TextView) bindings[18];
        this.tvRepairConfirmRatio.setTag(null);
        this.tvRepairConfirmPercent = (TextView) bindings[19];
        this.tvRepairConfirmPercent.setTag(null);
        this.tvCheckedCount = (TextView) bindings[2];
        this.tvCheckedCount.setTag(null);
        this.llCheckedDetail = (LinearLayout) bindings[3];
        this.llCheckedDetail.setTag(null);
        this.tvCheckedRatioDetail = (TextView) bindings[4];
        this.tvCheckedRatioDetail.setTag(null);
        this.tvHouseCheckedPercent = (TextView) bindings[5];
        this.tvHouseCheckedPercent.setTag(null);
        this.tvNoIssueCount = (TextView) bindings[7];
        this.tvNoIssueCount.setTag(null);
        this.tvOnlyWatchRatio = (TextView) bindings[8];
        this.tvOnlyWatchRatio.setTag(null);
        this.tvCheckedPercent.setTag(null);
        this.tvAcceptHasIssueCount.setTag(null);
        this.tvApprovedPercent.setTag(null);
        this.tvRejectCount.setTag(null);
        // Links this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the catch-all flag. It matches both the overview mask 0x5 and the role
                // mask 0x6 in executeBindings, so both sections rerun.
                mDirtyFlags = 0x4L;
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
        // Returns false for a variable ID this layout does not declare, so the caller can tell the
        // value was not taken.
        boolean variableSet = true;
        if (BR.overview == variableId) {
            setOverview((StatisticsTaskHouseOverview) variable);
        }
        else if (BR.role == variableId) {
            setRole((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets only 0x1, so the next pass rebuilds the texts but skips the role-driven visibility,
     * since 0x1 & 0x6 is zero. A null overview is accepted and shows zeros.
     */
    @Override
    public void setOverview(StatisticsTaskHouseOverview Overview) {
        this.mOverview = Overview;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.overview);
        super.requestRebind();
    }
    /**
     * Sets only 0x2, which matches the 0x6 mask but not 0x5, so the texts are not recomputed.
     */
    @Override
    public void setRole(Integer Role) {
        this.mRole = Role;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.role);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is never a field change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setter called during the pass
            // then sets a fresh bit and its change is picked up by the next rebind instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatisticsTaskHouseOverview overview = mOverview;
        java.lang.Integer role = mRole;
        boolean overviewHouseRepairedPercentNull = false;
        boolean overviewHouseRepairConfirmPercentNull = false;
        boolean overviewHouseCheckedPercentNull = false;
        boolean overviewHouseApprovededPercentNull = false;
        String overviewHouseRepairedPercent = null;
        String overviewHouseRepairConfirmPercent = null;
        String overviewHouseCheckedPercent = null;
        String overviewHouseApprovededPercent = null;
        String houseCountText = null;
        String checkedRatioText = null;
        String repairedRatioText = null;
        String approvedRatioText = null;
        String repairConfirmRatioText = null;
        String checkedCountText = null;
        String houseCheckedPercentText = null;
        String noIssueCountText = null;
        String onlyWatchRatioText = null;
        String acceptHasIssueCountText = null;
        String rejectRatioText = null;

        // Runs on an overview change or a full invalidate. With a null overview every count stays
        // 0 and every percent string stays null, so the views show "0", "0/0" and "0%".
        if ((dirtyFlags & 0x5L) != 0) {
            int overviewApprovedCount = 0;
            int overviewOnlyWatchCount = 0;
            int overviewHouseCount = 0;
            int overviewAcceptNoIssueCount = 0;
            int overviewRepairConfirmCount = 0;
            int overviewRepairedCount = 0;
            int overviewHasIssueCount = 0;
            int overviewRejectCount = 0;
            int overviewAcceptHasIssueCount = 0;
            int overviewCheckedCount = 0;
            if (overview != null) {
                // read Overview.approved_count
                overviewApprovedCount = overview.getApproved_count();
                // read Overview.only_watch_count
                overviewOnlyWatchCount = overview.getOnly_watch_count();
                // read Overview.house_count
                overviewHouseCount = overview.getHouse_count();
                // read Overview.accept_no_issue_count
                overviewAcceptNoIssueCount = overview.getAccept_no_issue_count();
                // read Overview.house_repaired_percent
                overviewHouseRepairedPercent = overview.getHouse_repaired_percent();
                // read Overview.repair_confirm_count
                overviewRepairConfirmCount = overview.getRepair_confirm_count();
                // read Overview.repaired_count
                overviewRepairedCount = overview.getRepaired_count();
                // read Overview.house_repair_confirm_percent
                overviewHouseRepairConfirmPercent = overview.getHouse_repair_confirm_percent();
                // read Overview.has_issue_count
                overviewHasIssueCount = overview.getHas_issue_count();
                // read Overview.house_checked_percent
                overviewHouseCheckedPercent = overview.getHouse_checked_percent();
                // read Overview.reject_count
                overviewRejectCount = overview.getReject_count();
                // read Overview.accept_has_issue_count
                overviewAcceptHasIssueCount = overview.getAccept_has_issue_count();
                // read Overview.checked_count
                overviewCheckedCount = overview.getChecked_count();
                // read Overview.house_approveded_percent
                overviewHouseApprovededPercent = overview.getHouse_approveded_percent();
            }

            String approvedCountSlash = overviewApprovedCount + "/";
            String onlyWatchCountSlash = overviewOnlyWatchCount + "/";
            // Concatenating with "" turns the count into text; 7 becomes "7".
            houseCountText = "" + overviewHouseCount;
            noIssueCountText = "" + overviewAcceptNoIssueCount;
            overviewHouseRepairedPercentNull = overviewHouseRepairedPercent == null;
            String repairConfirmCountSlash = overviewRepairConfirmCount + "/";
            String repairedCountSlash = overviewRepairedCount + "/";
            overviewHouseRepairConfirmPercentNull = overviewHouseRepairConfirmPercent == null;
            overviewHouseCheckedPercentNull = overviewHouseCheckedPercent == null;
            // A null house_checked_percent gives "0%". Otherwise the string is used as it is with
            // "%" appended, so "37.5" becomes "37.5%".
            houseCheckedPercentText = (overviewHouseCheckedPercentNull ? "0" : overviewHouseCheckedPercent) + "%";
            String rejectCountSlash = overviewRejectCount + "/";
            acceptHasIssueCountText = "" + overviewAcceptHasIssueCount;
            checkedCountText = "" + overviewCheckedCount;
            String checkedCountSlash = overviewCheckedCount + "/";
            overviewHouseApprovededPercentNull = overviewHouseApprovededPercent == null;
            // These extra bits record which branch each null check took in this pass. They exist
            // only in the local dirtyFlags and are never written back to mDirtyFlags.
            if ((dirtyFlags & 0x5L) != 0) {
                if (overviewHouseRepairedPercentNull) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (overviewHouseRepairConfirmPercentNull) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (overviewHouseCheckedPercentNull) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (overviewHouseApprovededPercentNull) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Each ratio is numerator, slash, denominator: approved over repaired, only-watch over
            // checked, repair-confirm over approved, repaired over has-issue, reject over checked,
            // and checked over house. For example, checked_count 12 with house_count 40 gives
            // "12/40".
            approvedRatioText = approvedCountSlash + overviewRepairedCount;
            onlyWatchRatioText = onlyWatchCountSlash + overviewCheckedCount;
            repairConfirmRatioText = repairConfirmCountSlash + overviewApprovedCount;
            repairedRatioText = repairedCountSlash + overviewHasIssueCount;
            rejectRatioText = rejectCountSlash + overviewCheckedCount;
            checkedRatioText = checkedCountSlash + overviewHouseCount;
        }

        // visibility of the rows that depend on whether the role's module is enabled
        int moduleEnabledVisibility = 0;
        int moduleDisabledVisibility = 0;
        // Runs on a role change or a full invalidate. safeUnbox turns a null role into 0 before
        // ModuleCodeHelper is asked whether that role's module is enabled.
        if ((dirtyFlags & 0x6L) != 0) {
            int unboxedRole = ViewDataBinding.safeUnbox(role);
            boolean moduleEnabled = ModuleCodeHelper.INSTANCE.isModuleEnabled(unboxedRole);
            if ((dirtyFlags & 0x6L) != 0) {
                if (moduleEnabled) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
                }
            }

            // 0 and 8 are View.VISIBLE and View.GONE, and the two visibilities are always
            // opposite. An enabled module gives 0 to the enabled rows and 8 to the disabled row.
            if (moduleEnabled) {
                moduleEnabledVisibility = 0;
            }
            else {
                moduleEnabledVisibility = 8;
            }
            if (moduleEnabled) {
                moduleDisabledVisibility = 8;
            }
            else {
                moduleDisabledVisibility = 0;
            }
        }

        // missing percents are shown as "0%"
        String approvedPercentText = null;
        String checkedPercentText = null;
        String repairConfirmPercentText = null;
        String repairedPercentText = null;
        // The "0" is substituted before the suffix is added, because concatenating a null string
        // would print "null%".
        if ((dirtyFlags & 0x5L) != 0) {
            if (overviewHouseApprovededPercentNull) {
                overviewHouseApprovededPercent = "0";
            }
            if (overviewHouseCheckedPercentNull) {
                overviewHouseCheckedPercent = "0";
            }
            String repairConfirmPercent;
            if (overviewHouseRepairConfirmPercentNull) {
                repairConfirmPercent = "0";
            }
            else {
                repairConfirmPercent = overviewHouseRepairConfirmPercent;
            }
            String repairedPercent;
            if (overviewHouseRepairedPercentNull) {
                repairedPercent = "0";
            }
            else {
                repairedPercent = overviewHouseRepairedPercent;
            }
            approvedPercentText = overviewHouseApprovededPercent + "%";
            checkedPercentText = overviewHouseCheckedPercent + "%";
            repairConfirmPercentText = repairConfirmPercent + "%";
            repairedPercentText = repairedPercent + "%";
        }

        // llHouseProgress always gets the opposite visibility of llCheckProgress and
        // llCheckedDetail, so only one of the two groups is shown. Each change is also reported
        // through VdsAgent.onSetViewVisibility.
        if ((dirtyFlags & 0x6L) != 0) {
            this.llHouseProgress.setVisibility(moduleDisabledVisibility);
            VdsAgent.onSetViewVisibility(this.llHouseProgress, moduleDisabledVisibility);
            this.llCheckProgress.setVisibility(moduleEnabledVisibility);
            VdsAgent.onSetViewVisibility(this.llCheckProgress, moduleEnabledVisibility);
            this.llCheckedDetail.setVisibility(moduleEnabledVisibility);
            VdsAgent.onSetViewVisibility(this.llCheckedDetail, moduleEnabledVisibility);
        }

        // The same checked/house ratio fills both tvCheckedRatio and tvCheckedRatioDetail.
        // checkedPercentText and houseCheckedPercentText both come from house_checked_percent.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvHouseCount, houseCountText);
            TextViewBindingAdapter.setText(this.tvCheckedRatio, checkedRatioText);
            TextViewBindingAdapter.setText(this.tvRepairedRatio, repairedRatioText);
            TextViewBindingAdapter.setText(this.tvRepairedPercent, repairedPercentText);
            TextViewBindingAdapter.setText(this.tvApprovedRatio, approvedRatioText);
            TextViewBindingAdapter.setText(this.tvRepairConfirmRatio, repairConfirmRatioText);
            TextViewBindingAdapter.setText(this.tvRepairConfirmPercent, repairConfirmPercentText);
            TextViewBindingAdapter.setText(this.tvCheckedCount, checkedCountText);
            TextViewBindingAdapter.setText(this.tvCheckedRatioDetail, checkedRatioText);
            TextViewBindingAdapter.setText(this.tvHouseCheckedPercent, houseCheckedPercentText);
            TextViewBindingAdapter.setText(this.tvNoIssueCount, noIssueCountText);
            TextViewBindingAdapter.setText(this.tvOnlyWatchRatio, onlyWatchRatioText);
            TextViewBindingAdapter.setText(this.tvCheckedPercent, checkedPercentText);
            TextViewBindingAdapter.setText(this.tvAcceptHasIssueCount, acceptHasIssueCountText);
            TextViewBindingAdapter.setText(this.tvApprovedPercent, approvedPercentText);
            TextViewBindingAdapter.setText(this.tvRejectCount, rejectRatioText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): overview
        flag 1 (0x2L): role
        flag 2 (0x4L): null
    flag mapping end*/
}
