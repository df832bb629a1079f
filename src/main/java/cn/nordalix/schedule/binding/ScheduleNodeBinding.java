/*
 * Declares the view fields and bound variables shared by schedule node layouts, and leaves how
 * they are bound to a concrete subclass. The constructor passes localFieldCount to
 * ViewDataBinding, where a subclass gives the number of observables it registers, and then stores
 * the views it is handed in parameter order. The protected task, clickListener, buttonVisible and
 * status fields are written by the subclass setters and read when the subclass binds. Of the four,
 * only task has a public getter here.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;

public abstract class ScheduleNodeBinding extends ViewDataBinding {

    public final TextView baseTimeDifference;

    public final TextView currentDay;

    public final RelativeLayout clickableLayout;

    public final Button feedbackButton;

    public final TextView clickableText;

    public final LinearLayout relationLayout;

    public final LinearLayout backupLayout;

    public final ImageView responsibleIcon;

    public final TextView planEndTimeText;

    public final TextView planPathText;

    public final TextView progressPercentText;

    public final TextView realEndTimeText;

    public final RecyclerView recyclerView;

    public final TextView tvCurrentProgress;

    public final TextView personBackUpText;

    public final TextView backupResponsibleText;

    public final TextView personInChargeText;

    public final TextView personPositionText;

    protected ScheduleTask task;
    protected View.OnClickListener clickListener;
    protected ObservableBoolean buttonVisible;
    protected ObservableInt status;

    /**
     * Each view argument must sit at the right parameter position in the subclass call; two views
     * of the same type swapped there would still compile but would bind the wrong widget.
     */
    protected ScheduleNodeBinding(Object bindingComponent, View root, int localFieldCount, TextView baseTimeDifference, TextView currentDay, RelativeLayout clickableLayout, Button feedbackButton, TextView clickableText, LinearLayout relationLayout, LinearLayout backupLayout, ImageView responsibleIcon, TextView planEndTimeText, TextView planPathText, TextView progressPercentText, TextView realEndTimeText, RecyclerView recyclerView, TextView tvCurrentProgress, TextView personBackUpText, TextView backupResponsibleText, TextView personInChargeText, TextView personPositionText) {
        super(bindingComponent, root, localFieldCount);
        this.baseTimeDifference = baseTimeDifference;
        this.currentDay = currentDay;
        this.clickableLayout = clickableLayout;
        this.feedbackButton = feedbackButton;
        this.clickableText = clickableText;
        this.relationLayout = relationLayout;
        this.backupLayout = backupLayout;
        this.responsibleIcon = responsibleIcon;
        this.planEndTimeText = planEndTimeText;
        this.planPathText = planPathText;
        this.progressPercentText = progressPercentText;
        this.realEndTimeText = realEndTimeText;
        this.recyclerView = recyclerView;
        this.tvCurrentProgress = tvCurrentProgress;
        this.personBackUpText = personBackUpText;
        this.backupResponsibleText = backupResponsibleText;
        this.personInChargeText = personInChargeText;
        this.personPositionText = personPositionText;
    }

    /**
     * A subclass stores the task and schedules a rebind; getTask then returns the stored value.
     */
    public abstract void setTask(ScheduleTask task);

    /**
     * Returns the task field exactly as a subclass last wrote it; the same reference is handed
     * back.
     */
    public ScheduleTask getTask() {
        return task;
    }

    /**
     * Subclasses decide which views receive this listener.
     */
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);

}
