/*
 * Binds a StatisticsTaskHouseOverview and an Integer count to an overview layout of rows and text
 * views. Each setter and invalidateAll marks its own bit in dirtyFlags and requests a rebind.
 * executeBindings snapshots and clears the bits, then does two things. When the overview or
 * full-rebind bit is set, it rebuilds the texts: plain counts, "part/whole" ratios and percent
 * strings ending in %. When the count or full-rebind bit is set, it sets row visibility from
 * whether ModuleCodeHelper reports the count's module as enabled, and passes each visibility
 * change to VdsAgent as well.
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

public class TaskHouseOverviewBindingImpl extends TaskHouseOverviewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views without binding tags are registered by id so mapBindings places them at fixed slots 20
     * to 23.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each slot index here must match the casts in the private constructor, which read slots
        // 20 to 23 by number.
        sViewsWithIds.put(R.id.textView6, 20);
        sViewsWithIds.put(R.id.ll_repair_progress, 21);
        sViewsWithIds.put(R.id.ll_approved_progress, 22);
        sViewsWithIds.put(R.id.textView3, 23);
    }
    // views
    private final LinearLayout rootLayout;
    /**
     * Views bound directly by this class, each taken from its mapped slot in the private
     * constructor.
     */
    private final TextView tvRepairedPercent;
    private final TextView tvCheckedCount;
    private final TextView tvHasIssueCount;
    private final TextView tvRepairPercent;
    private final TextView tvRepairedTotal;
    private final TextView tvApprovedTotal;
    private final TextView tvRepairConfirmPercent;
    private final TextView tvCheckedTotal;
    private final LinearLayout llRepairProgress;
    private final TextView tvHouseCount;
    private final TextView tvCheckedPercent;
    private final TextView tvAcceptHasIssue;
    private final TextView tvApprovedPercent;
    // values
    // bit 0: overview, bit 1: count, bit 2: full rebind
    private long dirtyFlags = -1L;

    public TaskHouseOverviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 24-slot array; slots 20 to 23 come from the id table above and the
        // rest from tags in the layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private TaskHouseOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten mapped views go to the superclass constructor; the remaining ones are stored in this
        // class's own fields below.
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
        // Clearing the tags removes the markers mapBindings relied on to find these views.
        this.llFinished.setTag(null);
        this.llUnfinished.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvRepairedPercent = (TextView) bindings[1];
        this.tvRepairedPercent.setTag(null);
        this.tvCheckedCount = (TextView) bindings[11];
        this.tvCheckedCount.setTag(null);
        this.tvHasIssueCount = (TextView) bindings[13];
        this.tvHasIssueCount.setTag(null);
        this.tvRepairPercent = (TextView) bindings[14];
        this.tvRepairPercent.setTag(null);
        this.tvRepairedTotal = (TextView) bindings[15];
        this.tvRepairedTotal.setTag(null);
        this.tvApprovedTotal = (TextView) bindings[18];
        this.tvApprovedTotal.setTag(null);
        this.tvRepairConfirmPercent = (TextView) bindings[19];
        this.tvRepairConfirmPercent.setTag(null);
        this.tvCheckedTotal = (TextView) bindings[2];
        this.tvCheckedTotal.setTag(null);
        this.llRepairProgress = (LinearLayout) bindings[3];
        this.llRepairProgress.setTag(null);
        this.tvHouseCount = (TextView) bindings[4];
        this.tvHouseCount.setTag(null);
        this.tvCheckedPercent = (TextView) bindings[5];
        this.tvCheckedPercent.setTag(null);
        this.tvAcceptHasIssue = (TextView) bindings[7];
        this.tvAcceptHasIssue.setTag(null);
        this.tvApprovedPercent = (TextView) bindings[8];
        this.tvApprovedPercent.setTag(null);
        this.tvTotal.setTag(null);
        this.tvUnfinished.setTag(null);
        this.tvOverdue.setTag(null);
        this.tvCount.setTag(null);
        // Associates this binding with the root view so it can be retrieved from it.
        setRootTag(root);
        // Schedules the first bind, which sees every bit set and fills all texts and visibilities.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, because the field starts at -1, until executeBindings zeroes
            // it.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone passes both the 0x5 and 0x6 tests, so a full invalidate redoes both the
            // texts and the visibility.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // BR.overview selects the overview and BR.position the Integer count; any other id changes
        // nothing and returns false.
        if (BR.overview == variableId) {
            setOverview((StatisticsTaskHouseOverview) value);
        } else if (BR.position == variableId) {
            // The cast throws if the value is not an Integer; null is accepted and later unboxes
            // to 0.
            setCount((Integer) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOverview(StatisticsTaskHouseOverview Overview) {
        this.mOverview = Overview;
        synchronized (this) {
            // Marks only the overview bit, so the next bind rebuilds the texts but leaves row
            // visibility alone.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.overview);
        super.requestRebind();
    }

    @Override
    public void setCount(Integer Count) {
        this.mCount = Count;
        synchronized (this) {
            // Marks only the count bit, so the next bind recomputes visibility without touching
            // any text.
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the lock means a setter running during this bind sets a
            // fresh bit and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StatisticsTaskHouseOverview overview = this.mOverview;
        Integer count = this.mCount;
        String houseCountText = null;
        String repairConfirmRatio = null;
        String acceptHasIssueRatio = null;
        String acceptNoIssueRatio = null;
        String checkedRatio = null;
        String onlyWatchRatio = null;
        String repairConfirmPercentText = null;
        String repairedPercentText = null;
        String checkedCountText = null;
        String checkedPercentText = null;
        String approvedRatio = null;
        String repairedRatio = null;
        String rejectRatio = null;
        String approvedPercentText = null;
        int finishedVisibility = 0;
        int unfinishedVisibility = 0;

        // Runs when the overview changed or on a full rebind. With a null overview every count
        // stays 0 and each percent string stays null, so its text becomes "null%".
        if ((dirtyFlags & 0x5L) != 0) {
            String repairedPercent = null;
            String repairConfirmPercent = null;
            String checkedPercent = null;
            String approvedPercent = null;
            int acceptNoIssueCount = 0;
            int onlyWatchCount = 0;
            int acceptHasIssueCount = 0;
            int rejectCount = 0;
            int hasIssueCount = 0;
            int repairConfirmCount = 0;
            int checkedCount = 0;
            int repairedCount = 0;
            int houseCount = 0;
            int approvedCount = 0;
            if (overview != null) {
                repairedPercent = overview.getHouse_repaired_percent();
                acceptNoIssueCount = overview.getAccept_no_issue_count();
                onlyWatchCount = overview.getOnly_watch_count();
                rejectCount = overview.getReject_count();
                hasIssueCount = overview.getHas_issue_count();
                repairConfirmCount = overview.getRepair_confirm_count();
                repairConfirmPercent = overview.getHouse_repair_confirm_percent();
                checkedCount = overview.getChecked_count();
                checkedPercent = overview.getHouse_checked_percent();
                repairedCount = overview.getRepaired_count();
                approvedPercent = overview.getHouse_approveded_percent();
                houseCount = overview.getHouse_count();
                approvedCount = overview.getApproved_count();
                acceptHasIssueCount = overview.getAccept_has_issue_count();
            }
            // Percent values arrive as strings and only gain a trailing sign, e.g. "37.5" becomes
            // "37.5%".
            repairedPercentText = repairedPercent + "%";
            repairConfirmPercentText = repairConfirmPercent + "%";
            checkedCountText = "" + checkedCount;
            checkedPercentText = checkedPercent + "%";
            approvedPercentText = approvedPercent + "%";
            houseCountText = "" + houseCount;
            // Ratios are printed part over whole, e.g. 9 accepted without issue out of 12 checked
            // gives "9/12". No division is done, so a zero whole is simply printed.
            acceptNoIssueRatio = acceptNoIssueCount + "/" + checkedCount;
            onlyWatchRatio = onlyWatchCount + "/" + checkedCount;
            rejectRatio = rejectCount + "/" + checkedCount;
            repairConfirmRatio = repairConfirmCount + "/" + approvedCount;
            // Checked houses over all houses, e.g. 12 checked of 40 gives "12/40".
            checkedRatio = checkedCount + "/" + houseCount;
            repairedRatio = repairedCount + "/" + hasIssueCount;
            approvedRatio = approvedCount + "/" + repairedCount;
            acceptHasIssueRatio = acceptHasIssueCount + "/" + checkedCount;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // A null count unboxes to 0 before the module check.
            boolean moduleEnabled = ModuleCodeHelper.INSTANCE.isModuleEnabled(ViewDataBinding.safeUnbox(count));
            if ((dirtyFlags & 0x6L) != 0) {
                if (moduleEnabled) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }
            // With the module enabled, the finished row becomes GONE and the unfinished row
            // VISIBLE; with it disabled, the reverse.
            finishedVisibility = moduleEnabled ? View.GONE : View.VISIBLE;
            unfinishedVisibility = moduleEnabled ? View.VISIBLE : View.GONE;
        }

        // Same mask as the computation above, so the default 0 values, which equal View.VISIBLE,
        // are never applied without being computed first.
        if ((dirtyFlags & 0x6L) != 0) {
            LinearLayout finishedLayout = this.llFinished;
            finishedLayout.setVisibility(finishedVisibility);
            // Each visibility change is also passed to VdsAgent with the same view and value.
            VdsAgent.onSetViewVisibility(finishedLayout, finishedVisibility);
            LinearLayout unfinishedLayout = this.llUnfinished;
            unfinishedLayout.setVisibility(unfinishedVisibility);
            VdsAgent.onSetViewVisibility(unfinishedLayout, unfinishedVisibility);
            LinearLayout repairProgressLayout = this.llRepairProgress;
            // The repair progress row follows the unfinished row's visibility, e.g. hidden
            // whenever the module is disabled.
            repairProgressLayout.setVisibility(unfinishedVisibility);
            VdsAgent.onSetViewVisibility(repairProgressLayout, unfinishedVisibility);
        }
        // Texts are written only when the overview or full-rebind bit is set, so a count-only
        // change leaves them as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            // TextViewBindingAdapter.setText returns without updating when the new text equals the
            // current one, so repeated binds of the same overview cause no text change.
            TextViewBindingAdapter.setText(this.tvRepairedPercent, houseCountText);
            TextViewBindingAdapter.setText(this.tvCheckedCount, checkedRatio);
            TextViewBindingAdapter.setText(this.tvHasIssueCount, repairedRatio);
            TextViewBindingAdapter.setText(this.tvRepairPercent, repairedPercentText);
            TextViewBindingAdapter.setText(this.tvRepairedTotal, approvedRatio);
            TextViewBindingAdapter.setText(this.tvApprovedTotal, repairConfirmRatio);
            TextViewBindingAdapter.setText(this.tvRepairConfirmPercent, repairConfirmPercentText);
            TextViewBindingAdapter.setText(this.tvCheckedTotal, checkedCountText);
            TextViewBindingAdapter.setText(this.tvHouseCount, checkedRatio);
            TextViewBindingAdapter.setText(this.tvCheckedPercent, checkedPercentText);
            TextViewBindingAdapter.setText(this.tvAcceptHasIssue, acceptNoIssueRatio);
            TextViewBindingAdapter.setText(this.tvApprovedPercent, onlyWatchRatio);
            TextViewBindingAdapter.setText(this.tvTotal, checkedPercentText);
            TextViewBindingAdapter.setText(this.tvUnfinished, acceptHasIssueRatio);
            TextViewBindingAdapter.setText(this.tvOverdue, approvedPercentText);
            TextViewBindingAdapter.setText(this.tvCount, rejectRatio);
        }
    }
}
