/*
 * Fills a statistics overview card from a StatisticsTaskHouseOverview and a position value using
 * Android data binding. The setters store the value, set a dirty bit and request a rebind;
 * executeBindings later reads and clears the bits under a lock, builds count and percentage
 * strings, and writes only the view groups whose inputs changed. Bit 0x1 marks the overview, 0x2
 * the position and 0x4 a full invalidation; higher bits, set on a local copy during a pass, record
 * which branch of a condition was taken. Views are found once through mapBindings into a
 * fixed-size array, and the constructor casts its entries by index.
 */
package cn.nordalix.house.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizcore.helper.ModuleCodeHelper;
import cn.nordalix.house.R;
import cn.nordalix.house.domain.statistics.StatisticsTaskHouseOverview;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class StatisticsHouseOverviewBinding extends AbstractTaskHouseOverviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have IDs but no binding expression; they take slots 24 to 27 of the bindings
     * array so they can be handed to the superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_building_name, 24);
        sViewsWithIds.put(R.id.ll_check_progress, 25);
        sViewsWithIds.put(R.id.ll_repair_progress, 26);
        sViewsWithIds.put(R.id.ll_audit_progress, 27);
    }

    // views
    private final CardView cardView;

    private final TextView tvRejectCount2;
    private final TextView tvCheckedCount2;
    private final TextView tvCheckedPercent2;
    private final ImageView ivProgressIcon;
    private final TextView tvHasIssueCount2;
    private final TextView tvRepairedPercent;
    private final TextView tvRepairedCount3;
    private final TextView tvApprovedPercent2;
    private final ImageView ivAuditIcon;
    private final TextView tvApprovedCount2;


    private final TextView tvCheckRate;
    private final TextView tvOnlyWatchCount;

    // values
    private long mDirtyFlags = -1L;

    public StatisticsHouseOverviewBinding(DataBindingComponent bindingComponent, View root) {
        // The array holds 28 slots, which has to cover every index the private constructor casts,
        // 0 through 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private StatisticsHouseOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not ascending index; the
        // leading 0 is the number of observable local fields, matching onFieldChange, which
        // observes none.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[27]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[26]
                , (LinearLayout) bindings[21]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[23]
                , (TextView) bindings[7]
                , (TextView) bindings[11]
                , (TextView) bindings[24]
        );

        // Tags are cleared once the views have been mapped, so the markers data binding used to
        // find them are not left on the views.
        this.llRepairProgress.setTag(null);
        this.llAcceptHasIssue.setTag(null);
        this.llApprovedProgress.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvRejectCount2 = (TextView) bindings[10];
        this.tvRejectCount2.setTag(null);
        this.tvCheckedCount2 = (TextView) bindings[13];
        this.tvCheckedCount2.setTag(null);
        this.tvCheckedPercent2 = (TextView) bindings[14];
        this.tvCheckedPercent2.setTag(null);
        this.ivProgressIcon = (ImageView) bindings[15];
        this.ivProgressIcon.setTag(null);
        this.tvHasIssueCount2 = (TextView) bindings[16];
        this.tvHasIssueCount2.setTag(null);
        this.tvRepairedPercent = (TextView) bindings[17];
        this.tvRepairedPercent.setTag(null);
        this.tvRepairedCount3 = (TextView) bindings[18];
        this.tvRepairedCount3.setTag(null);
        this.tvApprovedPercent2 = (TextView) bindings[19];
        this.tvApprovedPercent2.setTag(null);
        this.ivAuditIcon = (ImageView) bindings[20];
        this.ivAuditIcon.setTag(null);
        this.tvApprovedCount2 = (TextView) bindings[22];
        this.tvApprovedCount2.setTag(null);


        this.tvCheckRate = (TextView) bindings[3];
        this.tvCheckRate.setTag(null);
        this.tvOnlyWatchCount = (TextView) bindings[8];
        this.tvOnlyWatchCount.setTag(null);
        this.tvHouseCount.setTag(null);
        this.tvRepairPercent.setTag(null);
        this.tvCheckedCount.setTag(null);
        this.tvRepairedCount.setTag(null);
        this.tvApprovedCount.setTag(null);
        this.tvCheckedPercent.setTag(null);
        this.tvHasIssueCount.setTag(null);
        this.tvRejectCount.setTag(null);

        // setRootTag links the root view back to this binding; invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable ID this layout doesn't declare, so the caller can tell
        // the value was ignored; a null position fails when it is unboxed to int.
        boolean variableSet = true;
        if (cn.nordalix.house.BR.overview == variableId) {
            setOverview((StatisticsTaskHouseOverview) variable);
        } else if (cn.nordalix.house.BR.position == variableId) {
            setPosition((int) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOverview(StatisticsTaskHouseOverview overview) {
        // Only the dirty bit is guarded by the lock; requestRebind schedules executeBindings
        // rather than running it here.
        this.overview = overview;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(cn.nordalix.house.BR.overview);
        super.requestRebind();
    }

    public void setPosition(int position) {
        // The position is kept in the inherited overviewType field, which executeBindings hands to
        // ModuleCodeHelper.
        this.overviewType = position;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(cn.nordalix.house.BR.position);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a setter called during this pass
        // marks a new pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatisticsTaskHouseOverview overview = this.overview;
        int overviewType = this.overviewType;

        String acceptHasIssueCountText = null;
        String checkedCountText = null;
        String repairedCountText = null;
        String repairConfirmPercentText = null;
        String approvedCountText = null;
        String rejectCountText = null;
        String checkedPercentText = null;
        String acceptNoIssueCountText = null;
        String repairedPercentText = null;
        String onlyWatchCountText = null;
        String checkRateText = null;
        String repairConfirmCountText = null;
        String approvedPercentText = null;
        int acceptNoIssueCount = 0;
        int onlyWatchCount = 0;
        int rejectCount = 0;
        int acceptHasIssueCount = 0;
        int checkedCount = 0;
        boolean hasChecked = false;
        // Runs when the overview changed or after invalidateAll. With a null overview every count
        // stays 0, and each percent text becomes "null%" because Java concatenates a null
        // reference as the text null.
        if ((dirtyFlags & 0x5L) != 0) {
            String houseRepairedPercent = null;
            String houseRepairConfirmPercent = null;
            String houseCheckedPercent = null;
            String houseApprovedPercent = null;
            String houseCheckedPercent2 = null;
            int hasIssueCount = 0;
            int repairConfirmCount = 0;
            int repairedCount = 0;
            int houseCount = 0;
            int approvedCount = 0;
            if (overview != null) {
                houseRepairedPercent = overview.getHouse_repaired_percent();
                acceptNoIssueCount = overview.getAccept_no_issue_count();
                onlyWatchCount = overview.getOnly_watch_count();
                rejectCount = overview.getReject_count();
                hasIssueCount = overview.getHas_issue_count();
                repairConfirmCount = overview.getRepair_confirm_count();
                houseRepairConfirmPercent = overview.getHouse_repair_confirm_percent();
                checkedCount = overview.getChecked_count();
                houseCheckedPercent = overview.getHouse_checked_percent();
                repairedCount = overview.getRepaired_count();
                houseApprovedPercent = overview.getHouse_approveded_percent();
                houseCount = overview.getHouse_count();
                houseCheckedPercent2 = overview.getHouse_checked_percent();
                approvedCount = overview.getApproved_count();
                acceptHasIssueCount = overview.getAccept_has_issue_count();
            }

            repairedPercentText = houseRepairedPercent + "%";
            repairConfirmPercentText = houseRepairConfirmPercent + "%";
            // Later steps rely on this flag to decide whether the checked count may be used as a
            // divisor.
            hasChecked = checkedCount != 0;
            checkRateText = houseCheckedPercent + "%";
            approvedPercentText = houseApprovedPercent + "%";
            checkedPercentText = houseCheckedPercent2 + "%";

            // the percentages below are only computed when something has been checked
            if (hasChecked) {
                // Records which percentage formulas may run. The 0x10, 0x40, 0x1000 and 0x4000
                // bits enable the four divisions below, while the other set selects the "0%"
                // fallbacks, so no ratio is computed with a zero checkedCount.
                dirtyFlags |= 0x10L | 0x40L | 0x1000L | 0x4000L;
            } else {
                dirtyFlags |= 0x8L | 0x20L | 0x800L | 0x2000L;
            }

            // Each ratio reads numerator/denominator. For example, acceptNoIssueCount 3 and
            // checkedCount 8 give "3/8", and checkedCountText shows checked over all houses, such
            // as "8/20".
            acceptNoIssueCountText = acceptNoIssueCount + "/" + checkedCount;
            onlyWatchCountText = onlyWatchCount + "/" + checkedCount;
            rejectCountText = rejectCount + "/" + checkedCount;
            repairConfirmCountText = repairConfirmCount + "/" + approvedCount;
            checkedCountText = checkedCount + "/" + houseCount;
            repairedCountText = repairedCount + "/" + hasIssueCount;
            approvedCountText = approvedCount + "/" + repairedCount;
            acceptHasIssueCountText = acceptHasIssueCount + "/" + checkedCount;
        }

        int repairProgressVisibility = 0;
        int auditProgressVisibility = 0;
        // Runs when the position changed or after invalidateAll; a change to the overview alone
        // leaves visibility untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            final boolean isContractHouseFlag = ModuleCodeHelper.INSTANCE.isContractHouse(overviewType);

            if ((dirtyFlags & 0x6L) != 0) {
                if (isContractHouseFlag) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
            }

            // Contract-house types hide the repair row and show the audit rows and icons; any
            // other type shows the repair row and hides the audit ones.
            repairProgressVisibility = isContractHouseFlag ? View.GONE : View.VISIBLE;
            auditProgressVisibility = isContractHouseFlag ? View.VISIBLE : View.GONE;
        }

        String onlyWatchPercentText = null;
        if ((dirtyFlags & 0x4000L) != 0) {
            // Two decimals of a percentage in the default locale. For example, 3 only-watch out of
            // 8 checked gives 3/8 = 0.375, times 100 is 37.5, shown as "37.50%".
            onlyWatchPercentText = String.format("%.2f", (float) onlyWatchCount / checkedCount * 100.0F) + "%";
        }
        String acceptHasIssuePercentText = (dirtyFlags & 0x1000L) != 0
                ? String.format("%.2f", (float) acceptHasIssueCount / checkedCount * 100.0F) + "%"
                : null;
        String rejectPercentText = (dirtyFlags & 0x40L) != 0
                ? String.format("%.2f", (float) rejectCount / checkedCount * 100.0F) + "%"
                : null;
        String acceptNoIssuePercent = (dirtyFlags & 0x10L) != 0
                ? String.format("%.2f", (float) acceptNoIssueCount / checkedCount * 100.0F) + "%"
                : null;

        String acceptNoIssuePercentText = null;
        // With nothing checked, all four percentages show "0%". When the overview bits are clear,
        // the pass came only from a position change; the texts are reset to null but never
        // written, because the text block below is skipped as well.
        if ((dirtyFlags & 0x5L) != 0) {
            acceptNoIssuePercentText = hasChecked ? acceptNoIssuePercent : "0%";
            if (!hasChecked) {
                rejectPercentText = "0%";
            }
            if (!hasChecked) {
                acceptHasIssuePercentText = "0%";
            }
            if (!hasChecked) {
                onlyWatchPercentText = "0%";
            }
        } else {
            acceptHasIssuePercentText = null;
            onlyWatchPercentText = null;
            rejectPercentText = null;
        }

        // VdsAgent is notified after each row's setVisibility call; the two icons are set without
        // that call.
        if ((dirtyFlags & 0x6L) != 0) {
            this.llRepairProgress.setVisibility(repairProgressVisibility);
            VdsAgent.onSetViewVisibility(this.llRepairProgress, repairProgressVisibility);
            this.llAcceptHasIssue.setVisibility(auditProgressVisibility);
            VdsAgent.onSetViewVisibility(this.llAcceptHasIssue, auditProgressVisibility);
            this.llApprovedProgress.setVisibility(auditProgressVisibility);
            VdsAgent.onSetViewVisibility(this.llApprovedProgress, auditProgressVisibility);
            this.ivProgressIcon.setVisibility(auditProgressVisibility);
            this.ivAuditIcon.setVisibility(auditProgressVisibility);
        }
        // Several inherited fields receive values other than their names suggest, for example
        // tvHouseCount gets the accept-with-issue percentage and tvRepairPercent the checked/house
        // ratio, so go by the expression passed rather than the field name.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvRejectCount2, rejectCountText);
            TextViewBindingAdapter.setText(this.tvCheckedCount2, checkedCountText);
            TextViewBindingAdapter.setText(this.tvCheckedPercent2, checkedPercentText);
            TextViewBindingAdapter.setText(this.tvHasIssueCount2, repairedCountText);
            TextViewBindingAdapter.setText(this.tvRepairedPercent, repairedPercentText);
            TextViewBindingAdapter.setText(this.tvRepairedCount3, approvedCountText);
            TextViewBindingAdapter.setText(this.tvApprovedPercent2, approvedPercentText);
            TextViewBindingAdapter.setText(this.tvApprovedCount2, repairConfirmCountText);
            TextViewBindingAdapter.setText(this.tvCheckRate, checkRateText);
            TextViewBindingAdapter.setText(this.tvOnlyWatchCount, onlyWatchCountText);
            TextViewBindingAdapter.setText(this.tvHouseCount, acceptHasIssuePercentText);
            TextViewBindingAdapter.setText(this.tvRepairPercent, checkedCountText);
            TextViewBindingAdapter.setText(this.tvCheckedCount, onlyWatchPercentText);

            TextViewBindingAdapter.setText(this.tvRepairedCount, acceptNoIssueCountText);
            TextViewBindingAdapter.setText(this.tvApprovedCount, acceptHasIssueCountText);
            TextViewBindingAdapter.setText(this.tvCheckedPercent, repairConfirmPercentText);
            TextViewBindingAdapter.setText(this.tvHasIssueCount, acceptNoIssuePercentText);
            TextViewBindingAdapter.setText(this.tvRejectCount, rejectPercentText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports whether a setter or invalidateAll has marked work that executeBindings has
            // not yet consumed.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x4 is set; it falls within both the 0x5 and 0x6 masks, so the next pass
            // rebuilds the texts and the visibility together. Assigning rather than OR-ing drops
            // any pending 0x1 or 0x2 bits, which 0x4 already covers.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
