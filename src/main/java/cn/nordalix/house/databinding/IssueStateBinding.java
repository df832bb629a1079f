/*
 * Binds a StatisticsProjectIssueState to a LinearLayout with two TextViews, writing the issue
 * count and record count as decimal text. Setters and invalidateAll only record a dirty bit and
 * request a rebind. executeBindings later takes and clears those bits under the lock and, if
 * either bit is set, reads the state and updates both views. A null state shows 0 in each view.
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

public class IssueStateBinding extends AbstractIssueStateBinding {

    /**
     * Both tables are null, so there are no included layouts and no views found by id alone;
     * mapBindings locates the three views through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // values
    private long dirtyFlags = -1L;

    public IssueStateBinding(DataBindingComponent bindingComponent, View[] roots) {
        // Three slots: 0 is the root LinearLayout, 1 and 2 are the issue and record count views,
        // matching the casts in the private constructor.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private IssueStateBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.issueCountView.setTag(null);
        this.recordCountView.setTag(null);
        setRootTag(roots);
        // Schedules the first bind, so the counts show 0 even before any state is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until the first executeBindings, because the field starts at -1 with every bit
            // set.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 stands for a full rebind; assigning instead of ORing still works because
            // executeBindings tests both bits with 0x3.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
        // Only BR.overview is accepted and routed to setIssueState; any other id changes nothing
        // and returns false.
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
            // The lock keeps this from racing the read-and-clear in executeBindings; a bit set
            // after that snapshot survives for the next pass.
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
            // Taking the flags and zeroing them in one locked step means a change arriving
            // mid-bind schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        StatisticsProjectIssueState issueState = this.issueState;
        String tvRepairPercentJavaLangStringD3 = null;
        String tvRepairPercentJavaLangStringD2 = null;


        if ((dirtyFlags & 0x3L) != 0) {
            int issueCount = 0;
            int recordCount = 0;
            // A null state keeps both counts at 0, so each view reads "0" rather than staying
            // blank.
            if (issueState != null) {
                issueCount = issueState.getIssue_count();
                recordCount = issueState.getRecord_count();
            }
            // Concatenation turns the int into decimal text, e.g. an issue count of 7 becomes "7".
            tvRepairPercentJavaLangStringD3 = "" + issueCount;
            tvRepairPercentJavaLangStringD2 = "" + recordCount;
        }


        // Uses the same mask as the computation above, so the texts are only applied after they
        // have been built.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.issueCountView, tvRepairPercentJavaLangStringD3);
            TextViewBindingAdapter.setText(this.recordCountView, tvRepairPercentJavaLangStringD2);
        }
    }
}
