/*
 * Binds one task progress row from three inputs: an observable approval type in local slot 0, an
 * observable delay state in slot 1 and a plain ScheduleTask. Each setter ORs one bit into
 * mDirtyFlags and requests a rebind, and changes to either observable arrive through onFieldChange
 * and set the same bit. executeBindings takes and clears the flags under the lock and then writes
 * only views whose inputs are dirty. The approval type picks statusView's text, the delay state
 * sets statusView's visibility, and the task fills the progress, name, duration and date texts.
 */
package cn.nordalix.schedule.binding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.util.common.DateUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class TaskProgressItemBinding extends TaskProgressBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only text_path is listed by id, in slot 6. Slots 0 to 5 are filled from the layout by
        // mapBindings, for the 7 slots requested below.
        sViewsWithIds.put(R.id.text_path, 6);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView dayText;
    @NonNull
    private final TextView timeText;

    /**
     * It starts nonzero so a binding is pending before the first pass. The constructor's call to
     * invalidateAll sets it to 8.
     */
    private long mDirtyFlags = -1L;

    public TaskProgressItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TaskProgressItemBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The local field count is 2, for approvalType in slot 0 and delayState in slot 1. Slot 6,
        // the view with id text_path, becomes durationView.
        super(bindingComponent, root, 2,
                (TextView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[6],
                (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // dayText and timeText are kept only in this class, and executeBindings writes the
        // duration and the plan end date into them.
        this.dayText = (TextView) bindings[4];
        this.dayText.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        this.progressView.setTag(null);
        this.taskNameView.setTag(null);
        this.statusView.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 marks a full invalidation. executeBindings pairs it with each input bit: mask
            // 9 for approval type, mask 10 for delay and mask 12 for task.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches by id, and unknown ids return false. A value of the wrong type fails its
        // cast.
        if (ScheduleBindingIds.approvalType == variableId) {
            setApprovalType((ObservableInt) variable);
        } else if (ScheduleBindingIds.delayState == variableId) {
            setDelayState((ObservableBoolean) variable);
        } else if (ScheduleBindingIds.task == variableId) {
            setTask((ScheduleTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setApprovalType(@Nullable ObservableInt approvalType) {
        // Moves the change listener to the new observable in slot 0. Null leaves the slot
        // unregistered.
        updateRegistration(0, approvalType);
        this.approvalType = approvalType;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.approvalType);
        super.requestRebind();
    }

    public void setDelayState(@Nullable ObservableBoolean delayState) {
        // Moves the change listener to the new observable in slot 1.
        updateRegistration(1, delayState);
        this.delayState = delayState;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.delayState);
        super.requestRebind();
    }

    public void setTask(@Nullable ScheduleTask task) {
        // The task is not observed, so its fields are reread only after setTask or invalidateAll.
        this.task = task;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(ScheduleBindingIds.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 are the registered ones. Any other slot returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0:
                return onApprovalTypeChanged((ObservableInt) object, fieldId);
            case 1:
                return onDelayStateChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onApprovalTypeChanged(ObservableInt approvalType, int fieldId) {
        // Only a change reported with the _all id marks bit 1, and other field ids are ignored.
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDelayStateChanged(ObservableBoolean delayState, int fieldId) {
        // Only a change reported with the _all id marks bit 2.
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a setter that runs during this pass
        // sets a new bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ObservableInt approvalType = this.approvalType;
        ObservableBoolean delayState = this.delayState;
        ScheduleTask task = this.task;
        String durationText = null;
        // bit 1: approvalType, bit 2: delayState, bit 4: task, bit 8: set by invalidateAll()
        String statusText;
        if ((dirtyFlags & 9L) != 0L) {
            // A null approvalType reads as 0. Only the value 1 selects the approval text, and any
            // other value, for example 0 or 2, selects the feedback text.
            boolean isApproval = (approvalType != null ? approvalType.get() : 0) == 1;
            if (isApproval) {
                dirtyFlags |= 32L;
            } else {
                dirtyFlags |= 16L;
            }
            Resources resources;
            int statusTextId;
            if (isApproval) {
                resources = this.statusView.getResources();
                statusTextId = R.string.schedule_item_tv_approval;
            } else {
                resources = this.statusView.getResources();
                statusTextId = R.string.schedule_item_tv_feedback;
            }
            // Both branches take resources from statusView and differ only in the string id.
            statusText = resources.getString(statusTextId);
        } else {
            statusText = null;
        }
        int statusVisibility;
        if ((dirtyFlags & 10L) != 0L) {
            boolean delayed = false;
            // A null delay state counts as not delayed, so statusView becomes GONE.
            if (delayState != null) {
                delayed = delayState.get();
            }
            if (delayed) {
                dirtyFlags |= 128L;
            } else {
                dirtyFlags |= 64L;
            }
            statusVisibility = delayed ? View.VISIBLE : View.GONE;
        } else {
            // This value is unused when the delay inputs are clean, since the visibility update
            // checks the same mask 10.
            statusVisibility = 0;
        }
        String planEndDate;
        String taskName;
        String progressText;
        if ((dirtyFlags & 12L) != 0L) {
            int progressValue;
            int duration;
            long planEndTime;
            if (task != null) {
                progressValue = task.getProgress_value();
                duration = task.getDuration();
                taskName = task.getTask_name();
                planEndTime = task.getPlan_end_time();
            } else {
                // A null task gives a progress of 0, a duration of 0, a plan end time of 0 and a
                // null name, so the row shows "0%".
                planEndTime = 0L;
                taskName = null;
                progressValue = 0;
                duration = 0;
            }
            // The value is not clamped, so 45 becomes "45%" and -5 becomes "-5%".
            progressText = progressValue + "%";
            // The duration is boxed into the schedule_node_detail_day template from dayText's
            // resources, using the default locale.
            durationText = String.format(this.dayText.getResources().getString(R.string.schedule_node_detail_day), Integer.valueOf(duration));
            planEndDate = DateUtil.formatDate(planEndTime);
        } else {
            progressText = null;
            planEndDate = null;
            taskName = null;
        }
        if ((dirtyFlags & 12L) != 0L) {
            // durationText is assigned only in the task branch, which is why it starts as null.
            // This block uses the same mask 12, so it never writes a stale null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dayText, durationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, planEndDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressView, progressText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taskNameView, taskName);
        }
        // statusView's text and its visibility follow different inputs. The text is updated under
        // mask 9 and the visibility under mask 10.
        if ((dirtyFlags & 9L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, statusText);
        }
        if ((dirtyFlags & 10L) != 0L) {
            TextView view = this.statusView;
            view.setVisibility(statusVisibility);
            // VdsAgent.onSetViewVisibility is passed the same view and value right after
            // setVisibility.
            VdsAgent.onSetViewVisibility(view, statusVisibility);
        }
    }

}
