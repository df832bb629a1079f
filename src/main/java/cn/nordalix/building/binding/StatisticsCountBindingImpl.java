/*
 * Binds a StatisticsTaskIssueState to four count text views in a LinearLayout. setState stores the
 * state, marks it dirty and requests a rebind; executeBindings then snapshots and clears the
 * flags, reads the recorded, repaired, assigned and approved counts, and sets each as decimal
 * text. The constructor calls invalidateAll so the views show values before any state arrives.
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
import cn.nordalix.building.domain.statistics.StatisticsTaskIssueState;

/**
 * Renders the four issue counts of a StatisticsTaskIssueState as text. Dirty bit 0x1 marks a
 * new state, and 0x2 marks a full invalidate.
 */
public class StatisticsCountBindingImpl extends StatisticsCountBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is found by id; all five slots come from binding tags, which the constructor clears
     * afterwards.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout mboundView0;

    public StatisticsCountBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the root LinearLayout and 1 to 4 are the count text views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StatisticsCountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map to fields as 1 recorded, 2 assigned, 3 repaired, 4 approved; the arguments
        // follow the base constructor's order, so slot 4 is passed first.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.approvedCountText.setTag(null);
        this.recordedCountText.setTag(null);
        this.repairedCountText.setTag(null);
        this.assignedCountText.setTag(null);
        setRootTag(root);
        // Runs after every field is set, because the pass it requests writes to all four text
        // views.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.state is taken. Any other id returns false so the caller knows it
        // was ignored.
        if (BR.state == variableId) {
            setState((StatisticsTaskIssueState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setState(StatisticsTaskIssueState state) {
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock; a setState racing with this pass leaves a new bit
            // and triggers another pass.
            mDirtyFlags = 0;
        }
        StatisticsTaskIssueState state = this.state;

        int stateIssue_recorded_count = 0;
        // read state.getIssue_repaired_count()
        int stateIssue_repaired_count = 0;
        // read state.getIssue_assigned_count()
        int stateIssue_assigned_count = 0;
        // read state.getIssue_approveded_count()
        int stateIssue_approveded_count = 0;
        String stateIssue_recorded_countInt = null;
        String stateIssue_repaired_countInt = null;
        String stateIssue_assigned_countInt = null;
        String stateIssue_approveded_countInt = null;

        // The 0x3 mask matches a new state or a full invalidate; both refresh all four texts
        // together.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null state keeps every count at 0, so each view shows "0"; a state with a
                // recorded count of 7 shows "7".
                if (state != null) {
                    // read state.getIssue_recorded_count()
                    stateIssue_recorded_count = state.getIssue_recorded_count();
                    // read state.getIssue_repaired_count()
                    stateIssue_repaired_count = state.getIssue_repaired_count();
                    // read state.getIssue_assigned_count()
                    stateIssue_assigned_count = state.getIssue_assigned_count();
                    // read state.getIssue_approveded_count()
                    stateIssue_approveded_count = state.getIssue_approveded_count();
                }


                // read (state.issue_recorded_count) + ("")
                stateIssue_recorded_countInt = stateIssue_recorded_count + "";
                // read (state.issue_repaired_count) + ("")
                stateIssue_repaired_countInt = stateIssue_repaired_count + "";
                // read (state.issue_assigned_count) + ("")
                stateIssue_assigned_countInt = stateIssue_assigned_count + "";
                // read (state.issue_approveded_count) + ("")
                stateIssue_approveded_countInt = stateIssue_approveded_count + "";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.approvedCountText, stateIssue_approveded_countInt);
            TextViewBindingAdapter.setText(this.recordedCountText, stateIssue_recorded_countInt);
            TextViewBindingAdapter.setText(this.repairedCountText, stateIssue_repaired_countInt);
            TextViewBindingAdapter.setText(this.assignedCountText, stateIssue_assigned_countInt);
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
            // Assigns 0x2, discarding any pending 0x1; the mask 0x3 still matches and this.state
            // is read regardless.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so edits inside the state object need a new setState call to reach
        // the views.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): state
        flag mapping end*/
}
