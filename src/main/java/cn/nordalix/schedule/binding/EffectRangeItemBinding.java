/*
 * Binds one task item row from two inputs: an ObservableBoolean delay state and a plain
 * ScheduleTask. The delay state is registered as local field 0, so its changes reach
 * onFieldChange, while the task changes only through setTask. Each setter ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags under the
 * lock and updates only the views whose inputs are dirty. The delay state sets planEndText's
 * visibility, and the task sets the texts and hides taskLayout when its effect list is null or
 * empty.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.schedule.query.DayUtilsKt;
import cn.nordalix.util.common.DateUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class EffectRangeItemBinding extends TaskItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;



    static {
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 6 because slots 0 to 5 are filled from the layout by mapBindings.
        // The highest index, 11, fits the array of 12 requested below.
        sViewsWithIds.put(R.id.rootNodeLayout, 6);
        sViewsWithIds.put(R.id.tv_plan_to_finish, 7);
        sViewsWithIds.put(R.id.text_path, 8);
        sViewsWithIds.put(R.id.image_effect, 9);
        sViewsWithIds.put(R.id.tv_effect_range, 10);
        sViewsWithIds.put(R.id.effect_range_recycler_view, 11);
    }

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RelativeLayout taskLayout;
    /**
     * It starts nonzero so a binding is pending before the first pass. The constructor's call to
     * invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1L;

    public EffectRangeItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private EffectRangeItemBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The local field count is 1 because only the delay state is observed, in slot 0.
        super(bindingComponent, root, 1,
                (RecyclerView) bindings[11],
                (ImageView) bindings[9],
                (RelativeLayout) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[8],
                (TextView) bindings[1],
                (TextView) bindings[10],
                (TextView) bindings[3],
                (TextView) bindings[7],
                (TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // taskLayout is kept here because executeBindings shows or hides it.
        this.taskLayout = (RelativeLayout) bindings[5];
        this.taskLayout.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);
        this.planEndText.setTag(null);
        this.actualEndText.setTag(null);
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
            // Bit 4 marks a full invalidation. Each check in executeBindings pairs it with an
            // input bit: mask 5 is delay plus full, and mask 6 is task plus full. This means every
            // view is written on the first pass.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches by id, and unknown ids return false. A value of the wrong type fails its
        // cast.
        if (ScheduleBindingIds.delayState == variableId) {
            setDelayState((ObservableBoolean) variable);
        } else if (ScheduleBindingIds.task == variableId) {
            setTask((ScheduleTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDelayState(@Nullable ObservableBoolean delayState) {
        // Registers the new observable in local slot 0 and drops the listener on any previous one,
        // so later changes arrive at onFieldChange. Passing null simply leaves slot 0
        // unregistered. The value is stored in checkedFlag, which executeBindings reads.
        updateRegistration(0, delayState);
        this.checkedFlag = delayState;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.delayState);
        super.requestRebind();
    }

    public void setTask(@Nullable ScheduleTask task) {
        // The task is not observed, so edits inside the same ScheduleTask object appear only after
        // setTask or invalidateAll runs again.
        this.task = task;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.task);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered field. Any other slot returns false and causes no
                // rebind.
                return onDelayStateChanged((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onDelayStateChanged(ObservableBoolean delayState, int fieldId) {
        // Only a change reported with the _all id sets bit 1. Any other field id returns false and
        // leaves the flags untouched.
        if (fieldId == ScheduleBindingIds._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared inside the lock. A setter that runs while the rest
            // of this method executes therefore sets a fresh bit and triggers another pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ObservableBoolean delayState = this.checkedFlag;
        ScheduleTask task = this.task;
        int taskLayoutVisibility = 0;
        // bit 1: delayState, bit 2: task, bit 4: set by invalidateAll()
        int delayVisibility;
        if ((dirtyFlags & 5L) != 0L) {
            boolean delayed = false;
            // A null observable counts as not delayed, so planEndText becomes GONE.
            if (delayState != null) {
                delayed = delayState.get();
            }
            if (delayed) {
                dirtyFlags |= 256L;
            } else {
                dirtyFlags |= 128L;
            }
            delayVisibility = delayed ? View.VISIBLE : View.GONE;
        } else {
            // This value is never applied, because the visibility update below checks the same
            // mask 5.
            delayVisibility = 0;
        }
        List<ScheduleTask> effectList = null;
        String taskName;
        boolean effectListIsNull;
        String planEndDate;
        String delayText;
        if ((dirtyFlags & 6L) != 0L) {
            long planEndTime;
            if (task != null) {
                effectList = task.getEffectList();
                taskName = task.getTask_name();
                planEndTime = task.getPlan_end_time();
            } else {
                // A null task gives a plan end time of 0, a null name and a null effect list, so
                // taskLayout ends up GONE.
                planEndTime = 0L;
                taskName = null;
            }
            effectListIsNull = effectList == null;
            // The day count is measured against ServerTimeHelper's server time rather than the
            // device clock.
            int delayDays = DayUtilsKt.daysSinceIfValid(ServerTimeHelper.getServerTimeMillis(), planEndTime);
            planEndDate = DateUtil.formatDate(planEndTime);
            if (effectListIsNull) {
                dirtyFlags |= 16L;
            } else {
                dirtyFlags |= 8L;
            }
            // The count is boxed and substituted into the schedule_delay_tv_time template taken
            // from descText's resources, using String.format with the default locale.
            delayText = String.format(this.descText.getResources().getString(R.string.schedule_delay_tv_time), Integer.valueOf(delayDays));
        } else {
            planEndDate = null;
            delayText = null;
            taskName = null;
            effectListIsNull = false;
        }
        // Bit 8 is set above only when the list is non-null, so this is true only for a present
        // list of size 0. For example, an empty list sets bit 8 and has size 0, giving true. A
        // null list sets bit 16 instead, giving false, and effectListIsNull covers that case.
        boolean effectListIsEmpty = (dirtyFlags & 8L) != 0L && (effectList != null ? effectList.size() : 0) == 0;
        if ((dirtyFlags & 6L) != 0L) {
            // the task layout is hidden when there is no effect list or it is empty
            boolean hideTaskLayout = effectListIsNull ? true : effectListIsEmpty;
            if (hideTaskLayout) {
                dirtyFlags |= 64L;
            } else {
                dirtyFlags |= 32L;
            }
            // A null or empty list gives GONE, and a list with at least one element gives VISIBLE.
            taskLayoutVisibility = hideTaskLayout ? View.GONE : View.VISIBLE;
        }
        // Views are written only after every value is computed. titleText gets the task name,
        // descText gets the delay string and actualEndText gets the formatted plan end date.
        if ((dirtyFlags & 6L) != 0L) {
            RelativeLayout layout = this.taskLayout;
            layout.setVisibility(taskLayoutVisibility);
            // VdsAgent.onSetViewVisibility is passed the same view and value right after each
            // setVisibility call.
            VdsAgent.onSetViewVisibility(layout, taskLayoutVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, taskName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, delayText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actualEndText, planEndDate);
        }
        // planEndText's visibility follows only the delay state, not the task.
        if ((dirtyFlags & 5L) != 0L) {
            TextView view = this.planEndText;
            view.setVisibility(delayVisibility);
            VdsAgent.onSetViewVisibility(view, delayVisibility);
        }
    }

}
