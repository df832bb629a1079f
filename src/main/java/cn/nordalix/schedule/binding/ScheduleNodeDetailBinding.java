/*
 * Binds a schedule task's detail row: dates, duration, progress, responsible people, and a
 * feedback button whose label and visibility follow two observables. The setters for status, task,
 * buttonVisible and clickListener each store their value, set one dirty bit and request a rebind,
 * and observable changes arrive through onFieldChange, which sets the same bits. executeBindings
 * snapshots and clears the bits under the lock, derives strings and visibilities from the dirty
 * subset, and writes only to the views whose inputs changed. One ClickHandler instance is reused
 * across passes to forward clicks from three views to the current listener.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.schedule.query.DayUtilsKt;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ScheduleNodeDetailBinding extends ScheduleNodeBinding  {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views with these ids fill slots 15 to 23 of the mapped array; slots 0 to 14 hold the
        // root and the views this class writes to.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_current_progress, 15);
        sViewsWithIds.put(R.id.base_time_difference, 16);
        sViewsWithIds.put(R.id.currentDay, 17);
        sViewsWithIds.put(R.id.tv_person_back_up, 18);
        sViewsWithIds.put(R.id.tv_person_in_charge, 19);
        sViewsWithIds.put(R.id.tvPersonPosition, 20);
        sViewsWithIds.put(R.id.planPath, 21);
        sViewsWithIds.put(R.id.layoutRelation, 22);
        sViewsWithIds.put(R.id.recyclerView, 23);
    }
    // views
    private final RelativeLayout rootLayout;
    /**
     * These views are written only by executeBindings and are absent from ScheduleNodeBinding, so
     * callers cannot reach them.
     */
    private final TextView startTimeText;
    private final LinearLayout completedLayout;
    private final LinearLayout baseTimeLayout;
    private final TextView baseTimeText;
    private final TextView durationText;
    // reusable wrapper around the click listener
    private ClickHandler clickHandler;

    public ScheduleNodeDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ScheduleNodeDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding has two local fields: slot 0 observes status and slot 1 observes
        // buttonVisible, matching the ids used in updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            , (RelativeLayout) bindings[10]
            , (Button) bindings[14]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[13]
            , (TextView) bindings[4]
            , (TextView) bindings[21]
            , (TextView) bindings[1]
            , (TextView) bindings[6]
            , (RecyclerView) bindings[23]
            , (TextView) bindings[15]
            , (TextView) bindings[18]
            , (TextView) bindings[12]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            );
        // Only views this class writes to have their tags cleared; id-mapped views such as
        // relationLayout are left as they are.
        this.clickableLayout.setTag(null);
        this.feedbackButton.setTag(null);
        this.clickableText.setTag(null);
        this.backupLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startTimeText = (TextView) bindings[3];
        this.startTimeText.setTag(null);
        this.completedLayout = (LinearLayout) bindings[5];
        this.completedLayout.setTag(null);
        this.baseTimeLayout = (LinearLayout) bindings[7];
        this.baseTimeLayout.setTag(null);
        this.baseTimeText = (TextView) bindings[8];
        this.baseTimeText.setTag(null);
        this.durationText = (TextView) bindings[9];
        this.durationText.setTag(null);
        this.responsibleIcon.setTag(null);
        this.planEndTimeText.setTag(null);
        this.progressPercentText.setTag(null);
        this.realEndTimeText.setTag(null);
        this.backupResponsibleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is the full-refresh bit. Every mask in executeBindings includes it, so
                // all four groups of views are recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This is true from any setter, observable change or invalidateAll until the next
        // executeBindings zeroes the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Each known id is routed to its typed setter; a value of the wrong type fails with
        // ClassCastException at the cast.
        if (ScheduleBindingIds.status == variableId) {
            setStatus((ObservableInt) variable);
        }
        else if (ScheduleBindingIds.task == variableId) {
            setTask((ScheduleTask) variable);
        }
        else if (ScheduleBindingIds.buttonVisible == variableId) {
            setButtonVisible((ObservableBoolean) variable);
        }
        else if (ScheduleBindingIds.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell that the variable does not belong
            // to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    public void setStatus(ObservableInt Status) {
        // Registers the observable in local slot 0 and moves the listener off any previous one, so
        // later set() calls reach onFieldChange.
        updateRegistration(0, Status);
        this.status = Status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.status);
        super.requestRebind();
    }
    @Override
    public void setTask(ScheduleTask Task) {
        // The task is a plain value with no registration, so edits to the same object show only
        // after setTask or invalidateAll runs again.
        this.task = Task;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(ScheduleBindingIds.task);
        super.requestRebind();
    }
    public void setButtonVisible(ObservableBoolean ButtonVisible) {
        // Registration in slot 1 drives onChangeButtonVisible, mirroring setStatus.
        updateRegistration(1, ButtonVisible);
        this.buttonVisible = ButtonVisible;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(ScheduleBindingIds.buttonVisible);
        super.requestRebind();
    }
    @Override
    public void setClickListener(android.view.View.OnClickListener ClickListener) {
        // Bit 0x8 only rewires the click listeners; text and visibility are recomputed only if
        // other bits are also set.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(ScheduleBindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the updateRegistration slots, and returning true asks the
        // framework for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeStatus((ObservableInt) object, fieldId);
            case 1 :
                return onChangeButtonVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
 
    private boolean onChangeStatus(ObservableInt Status, int fieldId) {
        // set() on these observables notifies with the _all id, so only that id marks the value
        // dirty; any other id returns false and triggers nothing.
        if (fieldId == ScheduleBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonVisible(ObservableBoolean ButtonVisible, int fieldId) {
        if (fieldId == ScheduleBindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock. Bits that a concurrent setter sets after
        // this point schedule the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableInt status = this.status;
        ScheduleTask task = this.task;
        ObservableBoolean buttonVisible = this.buttonVisible;
        View.OnClickListener clickListener = this.clickListener;
        boolean statusIsApproval = false;
        // Status is recomputed when it changed (0x1) or on a full refresh (0x10).
        long statusDirty = dirtyFlags & 0x11L;
        int statusValue;
        boolean statusIsReset;
        if (statusDirty != 0) {
            // A null status reads as 0, which falls through to the feedback label below.
            if (status != null) {
                statusValue = status.get();
            } else {
                statusValue = 0;
            }
            // Marker bit 0x1000 records the reset case (status 2) and 0x800 records every other
            // status. Only 0x800 is read later, to choose between approval and feedback.
            statusIsReset = statusValue == 2;
            if (statusDirty != 0) {
                if (statusIsReset) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            statusValue = 0;
            statusIsReset = false;
        }
        // Task-derived values are recomputed when the task changed (0x4) or on a full refresh.
        long taskDirty = dirtyFlags & 0x14L;
        long baseTime;
        String durationString;
        String planEndTimeString;
        String progressString;
        String realEndTimeString;
        boolean hasBaseTime;
        int completedVisibility;
        int responsibleIconVisibility;
        String backupResponsibleName;
        String planStartTimeString;
        int backupLayoutVisibility;
        int baseTimeLayoutVisibility;
        if (taskDirty != 0) {
            Long responsibleId;
            int duration;
            long planEndTime;
            Long backupResponsibleId;
            long realEndTime;
            long planStartTime;
            int progressValue;
            if (task != null) {
                responsibleId = task.getResponsible_id();
                duration = task.getDuration();
                planEndTime = task.getPlan_end_time();
                progressValue = task.getProgress_value();
                backupResponsibleName = task.getBackup_responsible_name();
                backupResponsibleId = task.getBackup_responsible_id();
                realEndTime = task.getReal_end_time();
                baseTime = task.getBase_time();
                planStartTime = task.getPlan_start_time();
            } else {
                planEndTime = 0L;
                realEndTime = 0L;
                baseTime = 0L;
                planStartTime = 0L;
                responsibleId = null;
                backupResponsibleName = null;
                backupResponsibleId = null;
                progressValue = 0;
                duration = 0;
            }
            // safeUnbox turns a null id into 0, which counts as no person.
            long responsibleIdValue = ViewDataBinding.safeUnbox(responsibleId);
            // Formats the duration into the day-count string resource; for example, duration 3
            // gives that pattern with 3 substituted.
            durationString = String.format(durationText.getResources().getString(R.string.schedule_node_detail_day), Integer.valueOf(duration));
            planEndTimeString = DayUtilsKt.getDayDescription(planEndTime);
            // For progressValue 75 this gives "75%" and hides completedLayout; only exactly 100
            // shows it.
            progressString = progressValue + "%";
            boolean isCompleted = progressValue == 100;
            long backupResponsibleIdValue = ViewDataBinding.safeUnbox(backupResponsibleId);
            realEndTimeString = DayUtilsKt.getDayDescription(realEndTime);
            // Zero, positive and negative base times differ: 0 hides baseTimeLayout, a positive
            // value shows it with its day description, and a negative value shows it with the
            // default-number text.
            boolean baseTimeEmpty = baseTime == 0L;
            hasBaseTime = baseTime > 0L;
            planStartTimeString = DayUtilsKt.getDayDescription(planStartTime);
            // These bits record which branch each condition took; of the ones set in this block,
            // only 0x40000 (a positive base time) is read later.
            if (taskDirty != 0) {
                dirtyFlags |= isCompleted ? 16384L : 8192L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= baseTimeEmpty ? 65536L : 32768L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                if (hasBaseTime) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            boolean responsibleIdEmpty = responsibleIdValue == 0L;
            // The visibility values are View constants: 0 is VISIBLE and 8 is GONE.
            completedVisibility = isCompleted ? 0 : 8;
            boolean backupResponsibleIdEmpty = backupResponsibleIdValue == 0L;
            baseTimeLayoutVisibility = baseTimeEmpty ? 8 : 0;
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= responsibleIdEmpty ? 1048576L : 524288L;
            }
            if ((dirtyFlags & 0x14L) != 0) {
                dirtyFlags |= backupResponsibleIdEmpty ? 64L : 32L;
            }
            // A zero or missing responsible id hides the icon, and a zero or missing backup id
            // hides the whole backup block.
            responsibleIconVisibility = responsibleIdEmpty ? 8 : 0;
            backupLayoutVisibility = backupResponsibleIdEmpty ? 8 : 0;
        } else {
            baseTime = 0L;
            durationString = null;
            planEndTimeString = null;
            progressString = null;
            realEndTimeString = null;
            backupResponsibleName = null;
            planStartTimeString = null;
            completedVisibility = 0;
            hasBaseTime = false;
            responsibleIconVisibility = 0;
            backupLayoutVisibility = 0;
            baseTimeLayoutVisibility = 0;
        }
        // Button visibility depends on bit 0x2 or 0x10; a null buttonVisible reads as false and
        // hides the button.
        long buttonVisibleDirty = dirtyFlags & 0x12L;
        int buttonVisibility;
        if (buttonVisibleDirty != 0) {
            boolean buttonVisibleValue;
            if (buttonVisible != null) {
                buttonVisibleValue = buttonVisible.get();
            } else {
                buttonVisibleValue = false;
            }
            if (buttonVisibleDirty != 0) {
                dirtyFlags |= buttonVisibleValue ? 1024L : 512L;
            }
            buttonVisibility = buttonVisibleValue ? 0 : 8;
        } else {
            buttonVisibility = 0;
        }
        ClickHandler clickHandlerValue;
        // With a null listener the three views get null and lose click handling; otherwise the
        // single handler is pointed at the current listener.
        if ((dirtyFlags & 0x18L) != 0 && clickListener != null) {
            ClickHandler handler = this.clickHandler;
            if (handler == null) {
                handler = new ClickHandler();
                this.clickHandler = handler;
            }
            clickHandlerValue = handler.setValue(clickListener);
        } else {
            clickHandlerValue = null;
        }
        // The day description is computed only when the task was dirty and the base time is
        // positive; otherwise the string stays null.
        String baseTimeString = (dirtyFlags & 0x40000L) != 0 ? DayUtilsKt.getDayDescription(baseTime) : null;
        // status 2 shows the reset title, 1 the approval label, anything else the feedback label
        long feedbackDirty = dirtyFlags & 0x800L;
        String buttonText;
        if (feedbackDirty != 0) {
            // Only status 1 selects the approval label; 0, a null status and any other non-reset
            // value keep the feedback label.
            if (statusValue == 1) {
                statusIsApproval = true;
            }
            if (feedbackDirty != 0) {
                dirtyFlags |= statusIsApproval ? 256L : 128L;
            }
            buttonText = this.feedbackButton.getResources()
                    .getString(statusIsApproval ? R.string.schedule_node_detail_approval : R.string.schedule_node_detail_feedback);
        } else {
            buttonText = null;
        }
        // For status 2 the reset title replaces buttonText, which is null at that point because
        // 0x800 was not set.
        long statusChanged = 0x11L & dirtyFlags;
        if (statusChanged != 0) {
            if (statusIsReset) {
                buttonText = this.feedbackButton.getResources().getString(R.string.schedule_dialog_reset_title);
            }
        } else {
            // Without a status change buttonText is discarded, and the button's text is left
            // untouched below.
            buttonText = null;
        }
        long taskChanged = dirtyFlags & 0x14L;
        // The base time text is the day description when the base time is positive and the
        // default-number string otherwise; for example, a baseTime of 0 or -5 both show the
        // default.
        String baseTimeTextValue = taskChanged != 0 ? hasBaseTime ? baseTimeString : baseTimeText.getResources().getString(R.string.schedule_default_number) : null;
        if ((dirtyFlags & 0x18L) != 0) {
            // All three views share the same handler, so a click on any of them reaches the same
            // listener.
            clickableLayout.setOnClickListener(clickHandlerValue);
            this.feedbackButton.setOnClickListener(clickHandlerValue);
            clickableText.setOnClickListener(clickHandlerValue);
        }
        if (statusChanged != 0) {
            // The label is written only when status changed, so a task-only refresh keeps the
            // current text.
            TextViewBindingAdapter.setText(this.feedbackButton, buttonText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            Button feedbackButton = this.feedbackButton;
            // VdsAgent is informed after the button's visibility changes.
            feedbackButton.setVisibility(buttonVisibility);
            VdsAgent.onSetViewVisibility(feedbackButton, buttonVisibility);
        }
        // Every task-derived view is rewritten together, even if only one value differs.
        if (taskChanged != 0) {
            backupLayout.setVisibility(backupLayoutVisibility);
            VdsAgent.onSetViewVisibility(backupLayout, backupLayoutVisibility);
            TextViewBindingAdapter.setText(startTimeText, planStartTimeString);
            completedLayout.setVisibility(completedVisibility);
            VdsAgent.onSetViewVisibility(completedLayout, completedVisibility);
            baseTimeLayout.setVisibility(baseTimeLayoutVisibility);
            VdsAgent.onSetViewVisibility(baseTimeLayout, baseTimeLayoutVisibility);
            TextViewBindingAdapter.setText(baseTimeText, baseTimeTextValue);
            TextViewBindingAdapter.setText(durationText, durationString);
            responsibleIcon.setVisibility(responsibleIconVisibility);
            TextViewBindingAdapter.setText(planEndTimeText, planEndTimeString);
            TextViewBindingAdapter.setText(progressPercentText, progressString);
            TextViewBindingAdapter.setText(realEndTimeText, realEndTimeString);
            TextViewBindingAdapter.setText(backupResponsibleText, backupResponsibleName);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * Holds the listener most recently passed to setValue; onClick forwards clicks to it.
         */
        private android.view.View.OnClickListener value;
        public ClickHandler setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value lets the caller install no listener at all rather
            // than a wrapper around nothing.
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(android.view.View arg0) {
            // VdsAgent is notified before the click is passed on to the stored listener.
            VdsAgent.onClick(this,arg0);
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
