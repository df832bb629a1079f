/*
 * Binds a task-node row to three variables: an ObservableInt approval state, an ObservableBoolean
 * approval visibility and a Node wrapping a ScheduleTask. The two observables are registered as
 * slots 0 and 1, so their set() calls reach onFieldChange and mark bits 0x1 and 0x2. setNode marks
 * 0x4, and invalidateAll marks 0x8. executeBindings clears the flags under the lock and recomputes
 * three groups, each tested with its own bit ORed with 0x8: the approval label text (0x9), the
 * node's name, end date and duration (0xc), and the label's visibility (0xa).
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class TaskNodeBinding extends NodeItemBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 4 are the approval label, task name, duration and plan date views, found by
        // tag. Of these, only the textPath slot (5) is left with its tag.
        sViewsWithIds.put(R.id.text_path, 5);
        // The progress circle is mapped by id into slot 6; like textPath, it keeps its tag because
        // the constructor only clears tags for the tag-found views.
        sViewsWithIds.put(R.id.progressCircleView, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout layoutRoot;
    @NonNull
    private final android.widget.TextView durationText;
    @NonNull
    private final android.widget.TextView planDateText;

    public TaskNodeBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TaskNodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the observable slots for approvalState and approvalVisible. Argument
        // order follows NodeItemBaseBinding: progress circle (6), task name (2), text path (5),
        // approval label (1).
        super(bindingComponent, root, 2
            , (cn.nordalix.schedule.widget.ProgressCircleView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.durationText = (android.widget.TextView) bindings[3];
        this.durationText.setTag(null);
        this.planDateText = (android.widget.TextView) bindings[4];
        this.planDateText.setTag(null);
        this.taskName.setTag(null);
        this.approvalLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Holds -1 only until invalidateAll sets 0x8 in the constructor.
     */
    private long mDirtyFlags = -1L;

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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in the setters. Any other slot returns
        // false and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeApprovalState((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeApprovalVisible((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value change (_all), which is what a plain set() reports, marks the label text
     * dirty. Returning true lets the framework request the rebind.
     */
    private boolean onChangeApprovalState(androidx.databinding.ObservableInt ApprovalState, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks only the visibility bit, so toggling visibility does not recompute the label text or
     * the node texts.
     */
    private boolean onChangeApprovalVisible(androidx.databinding.ObservableBoolean ApprovalVisible, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each declared id goes to its own setter; any other id returns false.
        if (ScheduleBindingIds.approvalState == variableId) {
            setApprovalState((androidx.databinding.ObservableInt) variable);
        }
        else if (ScheduleBindingIds.approvalVisible == variableId) {
            setApprovalVisible((androidx.databinding.ObservableBoolean) variable);
        }
        else if (ScheduleBindingIds.node == variableId) {
            setNode((cn.nordalix.schedule.entity.Node<cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public void setApprovalState(@Nullable androidx.databinding.ObservableInt approvalState) {
        // Moves change listening from the previous observable to this one; passing null just stops
        // listening on slot 0.
        updateRegistration(0, approvalState);
        this.approvalState = approvalState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.approvalState);
        super.requestRebind();
    }
    public void setApprovalVisible(@Nullable androidx.databinding.ObservableBoolean approvalVisible) {
        // Same as above for slot 1, the visibility observable.
        updateRegistration(1, approvalVisible);
        this.approvalVisible = approvalVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.approvalVisible);
        super.requestRebind();
    }
    public void setNode(@Nullable cn.nordalix.schedule.entity.Node<cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask> node) {
        // Held as a plain reference, so changes inside the node appear only after setNode or
        // invalidateAll.
        this.node = node;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ScheduleBindingIds.node);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and reset together, so bits set by a concurrent setter survive
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String durationTextJavaLangStringDayMayArrayAfterDurationText = null;
        androidx.databinding.ObservableInt approvalState = this.approvalState;
        java.lang.String approvalLabelJavaLangStringApprovalStateInt1ApprovalLabelGetResourcesGetStringSchedule = null;
        cn.nordalix.schedule.entity.Node<cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask> node = this.node;
        android.content.res.Resources durationTextGetResourcesApprovalStateInt1ApprovalLabelGetResourcesSchedule = null;
        long scheduleTaskPlan_end_time = 0;
        androidx.databinding.ObservableBoolean approvalVisible = this.approvalVisible;
        java.lang.String taskNameJavaLangStringTaskName = null;
        int approvalStateInt1 = 0;
        int int0Int8 = 0;
        cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask entity = null;
        boolean approvalVisibleB = false;
        int scheduleTaskDuration = 0;
        java.lang.String planEndTimeLabelJavaLangStringFormatApprovalVisibleB = null;
        java.lang.String durationTextGetResourcesSchedule = null;

        if ((dirtyFlags & 0x9L) != 0) {



                // A null approvalState counts as 0. The value 1 selects schedule_item_tv_approval,
                // and any other value, such as 0 or 2, selects schedule_item_tv_feedback; both
                // strings are read from the approval label's resources.
                if (approvalState != null) {
                    // read approvalState.get()
                    approvalStateInt1 = approvalState.get();
                }


                // read approvalState.get() == 1
                boolean approvalStateb1Diff0 = approvalStateInt1 == (1);
                if((dirtyFlags & 0x9L) != 0) {
                    if(approvalStateb1Diff0) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if (approvalStateb1Diff0) {
                        approvalLabelJavaLangStringApprovalStateInt1ApprovalLabelGetResourcesGetStringSchedule = (durationTextGetResourcesApprovalStateInt1ApprovalLabelGetResourcesSchedule = approvalLabel.getResources()).getString(cn.nordalix.schedule.R.string.schedule_item_tv_approval);
                }
                else {
                        approvalLabelJavaLangStringApprovalStateInt1ApprovalLabelGetResourcesGetStringSchedule = (durationTextGetResourcesApprovalStateInt1ApprovalLabelGetResourcesSchedule = approvalLabel.getResources()).getString(cn.nordalix.schedule.R.string.schedule_item_tv_feedback);
                }
        }

        if ((dirtyFlags & 0xcL) != 0) {



                // A null node or entity leaves the name null and the end time and duration at 0.
                // The date is then formatted from 0, and the day string is formatted with 0.
                if (node != null) {
                    // read node.entity
                    entity = node.getEntity();
                }


                if (entity != null) {
                    // read node.entity.task_name
                    taskNameJavaLangStringTaskName = entity.getTask_name();
                    // read node.entity.plan_end_time
                    scheduleTaskPlan_end_time = entity.getPlan_end_time();
                    // read node.entity.duration
                    scheduleTaskDuration = entity.getDuration();
                }


                // read DateUtil.formatDate(node.entity.plan_end_time)
                planEndTimeLabelJavaLangStringFormatApprovalVisibleB = cn.nordalix.util.common.DateUtil.formatDate(scheduleTaskPlan_end_time);
                // read durationText.getResources().getString(R.string.schedule_node_detail_day)
                durationTextGetResourcesSchedule = durationText.getResources().getString(cn.nordalix.schedule.R.string.schedule_node_detail_day);
                // read java.lang.String.format(durationText.getResources().getString(R.string.schedule_node_detail_day), (node.entity.duration))
                durationTextJavaLangStringDayMayArrayAfterDurationText = java.lang.String.format(durationTextGetResourcesSchedule, (scheduleTaskDuration));
        }
        // A null approvalVisible reads as false, giving 8 (GONE); true gives 0 (VISIBLE).
        if((dirtyFlags & 0xaL) != 0) {

                if (approvalVisible != null) {
                    // read approvalVisible.get()
                    approvalVisibleB = approvalVisible.get();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(approvalVisibleB) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read approvalVisible.get() ? 0 : 8
                int0Int8 = ((approvalVisibleB) ? (0) : (8));
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // The node texts are written only under 0xc, so an approval change alone leaves them
            // untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationTextJavaLangStringDayMayArrayAfterDurationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.planDateText, planEndTimeLabelJavaLangStringFormatApprovalVisibleB);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskName, taskNameJavaLangStringTaskName);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.approvalLabel, approvalLabelJavaLangStringApprovalStateInt1ApprovalLabelGetResourcesGetStringSchedule);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Visibility is applied after the label text, and the same value is also passed to
            // VdsAgent.
            this.approvalLabel.setVisibility(int0Int8);
            VdsAgent.onSetViewVisibility(this.approvalLabel, int0Int8);
        }
    }
}
