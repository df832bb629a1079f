/*
 * Binds a StatisticsProjectIssueState to a LinearLayout with an issue count view and a record
 * count view. setIssueState and invalidateAll each set a dirty bit and request a rebind.
 * executeBindings snapshots and clears the bits; when either bit is set, it converts both counts
 * to text and writes them, using 0 for each count when no state is bound.
 */
package cn.nordalix.house.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.house.BR;
import cn.nordalix.house.domain.statistics.StatisticsProjectIssueState;

public class ProjectIssueStateBinding extends AbstractProjectIssueStateBinding {

    /**
     * No included layouts and no id-only views, so the three views are found through their binding
     * tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // values
    private long dirtyFlags = -1L;

    public ProjectIssueStateBinding(DataBindingComponent bindingComponent, View[] roots) {
        // Three slots: 0 holds the root LinearLayout, 1 and 2 hold the issue and record count
        // views cast in the private constructor.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private ProjectIssueStateBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker once the view has been mapped.
        this.rootLayout.setTag(null);
        this.issueCountView.setTag(null);
        this.recordCountView.setTag(null);
        // Links this binding to its root views so it can later be found from them.
        setRootTag(roots);
        // Queues the initial bind, so both counts appear as 0 until a state is supplied.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The field starts at -1 with every bit set, so this stays true until executeBindings
            // first zeroes it.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks a full rebind; one bit is enough because executeBindings treats bit 0 and bit
            // 1 alike through the 0x3 mask.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // BR.overview feeds setIssueState, and the cast throws if the value is some other type;
        // other ids return false without side effects.
        if (BR.overview == variableId) {
            setIssueState((StatisticsProjectIssueState) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIssueState(StatisticsProjectIssueState IssueState) {
        this.issueState = IssueState;
        synchronized (this) {
            // Set under the lock so the update cannot interleave with the snapshot-and-clear in
            // executeBindings.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.overview);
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
            // Reading and zeroing together means any bit set during this bind triggers a fresh
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StatisticsProjectIssueState issueState = this.issueState;
        String tvRepairPercentJavaLangStringD3 = null;
        String tvRepairPercentJavaLangStringD2 = null;


        if ((dirtyFlags & 0x3L) != 0) {
            int issueCount = 0;
            int recordCount = 0;
            // With no state both ints stay 0, e.g. the views show "0" and "0".
            if (issueState != null) {
                issueCount = issueState.getIssue_count();
                recordCount = issueState.getRecord_count();
            }
            // e.g. a record count of 15 becomes the text "15".
            tvRepairPercentJavaLangStringD3 = "" + issueCount;
            tvRepairPercentJavaLangStringD2 = "" + recordCount;
        }


        // Both views update together whenever either dirty bit was set, whether from the setter or
        // from invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.issueCountView, tvRepairPercentJavaLangStringD3);
            TextViewBindingAdapter.setText(this.recordCountView, tvRepairPercentJavaLangStringD2);
        }
    }
}
