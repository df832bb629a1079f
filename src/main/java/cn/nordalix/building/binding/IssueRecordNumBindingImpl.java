/*
 * Binds a StatisticsTaskIssueState to two count text views. setState stores the value, sets dirty
 * bit 0x1 and requests a rebind; executeBindings later takes and clears the flags under the lock,
 * reads issue_count and record_count, and writes each as decimal text. invalidateAll sets bit 0x2
 * instead, so both texts are rewritten even when no state was ever set.
 */
package cn.nordalix.building.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.building.BR;
import cn.nordalix.building.R;
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

/**
 * Displays the issue count and record count of a StatisticsTaskIssueState for a layout with
 * several root views.
 */
public class IssueRecordNumBindingImpl extends IssueRecordNumBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the two row layouts are found by id, in slots 3 and 4; slots 0 to 2 come from
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_issue_num, 3);
        sViewsWithIds.put(R.id.ll_record_num, 4);
    }

    // views
    private final LinearLayout mboundView0;

    public IssueRecordNumBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private IssueRecordNumBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root view, while setRootTag below tags every root in the
        // array.
        super(bindingComponent, roots[0], 0
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.issueCountText.setTag(null);
        this.recordCountText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.state == variableId) {
            setState((StatisticsTaskIssueState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setState(StatisticsTaskIssueState state) {
        this.state = state;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll, so both causes survive until the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setState that arrives while
            // the texts are being written sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatisticsTaskIssueState state = this.state;

        int stateIssueCount = 0;
        // read state.getRecord_count()
        int stateRecordCount = 0;
        String stateIssueCountInt = null;
        String stateRecordCountInt = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null state leaves both counts at 0, so the views show "0" rather than empty
                // text; a state with issue_count 12 gives "12".
                if (state != null) {
                    // read state.getIssue_count()
                    stateIssueCount = state.getIssue_count();
                    // read state.getRecord_count()
                    stateRecordCount = state.getRecord_count();
                }


                // read (state.issue_count) + ("")
                stateIssueCountInt = stateIssueCount + "";
                // read (state.record_count) + ("")
                stateRecordCountInt = stateRecordCount + "";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.issueCountText, stateIssueCountInt);
            TextViewBindingAdapter.setText(this.recordCountText, stateRecordCountInt);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return (mDirtyFlags != 0);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, dropping a pending 0x1; the 0x3 mask still matches 0x2 and
            // this.state is read either way, so the current state is still shown.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // State is not observed: changes inside the StatisticsTaskIssueState object show up only
        // after setState is called again.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag mapping end*/
}
