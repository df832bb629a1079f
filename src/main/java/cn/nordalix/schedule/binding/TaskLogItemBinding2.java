/*
 * Shows one task-log entry. setLog stores a TaskLog, sets dirty bit 0x1 and requests a rebind;
 * executeBindings then reads the entry's ScheduleTaskLog to fill four text views. Bit 0x2 comes
 * from invalidateAll, and either bit (mask 0x3) recomputes every text. The TaskLog is a plain
 * variable rather than an observable, so later changes to its fields show only after setLog or
 * invalidateAll runs again.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;

public class TaskLogItemBinding2 extends TaskLogGridBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids map only slots 5 to 8. Slots 1 to 4, the three base text views and the log-time
        // view, are found by tag and have that tag cleared in the constructor.
        sViewsWithIds.put(R.id.image_time_point, 5);
        sViewsWithIds.put(R.id.layout_node, 6);
        sViewsWithIds.put(R.id.text_finish, 7);
        sViewsWithIds.put(R.id.gv_photo, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout layoutRoot;
    @NonNull
    private final android.widget.TextView textLogTime;

    public TaskLogItemBinding2(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private TaskLogItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots are registered, which is why onFieldChange never handles
        // one.
        super(bindingComponent, root, 0
            , (cn.nordalix.widget.gridview.NoScrollGridView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.textLogTime = (android.widget.TextView) bindings[4];
        this.textLogTime.setTag(null);
        this.tvTitle.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvFooter.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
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
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the taskLog id is accepted, and it is routed to setLog; every other id returns
        // false.
        if (ScheduleBindingIds.taskLog == variableId) {
            setLog((cn.nordalix.schedule.entity.TaskLog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public void setLog(@Nullable cn.nordalix.schedule.entity.TaskLog taskLog) {
        this.mTaskLog = taskLog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(ScheduleBindingIds.taskLog);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs while this method is
        // working sets fresh bits and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tvTitleJavaLangStringNullTvTitleJavaLangString = null;
        java.lang.String timeJavaLangString = null;
        cn.nordalix.schedule.entity.TaskLog taskLog = this.mTaskLog;
        int scheduleTaskLogProgress_value = 0;
        java.lang.String tvLogTimeJavaLangString = null;
        cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog scheduleTaskLog = null;
        java.lang.String tvSubtitleJavaLangString = null;
        long scheduleTaskLogLog_time = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // Missing data falls through to defaults. With a null taskLog or scheduleTaskLog,
                // progress stays 0 and the title becomes "0%", the subtitle is null, and both
                // dates are formatted from log time 0.
                if (taskLog != null) {
                    // read taskLog.scheduleTaskLog
                    scheduleTaskLog = taskLog.getScheduleTaskLog();
                }


                // For example, progress_value 75 gives the title "75%". The same log_time feeds
                // both DateUtil calls: formatMonthDay for textLogTime and formatYear for tvFooter.
                if (scheduleTaskLog != null) {
                    // read taskLog.scheduleTaskLog.progress_value
                    scheduleTaskLogProgress_value = scheduleTaskLog.getProgress_value();
                    // read taskLog.scheduleTaskLog.desc
                    tvSubtitleJavaLangString = scheduleTaskLog.getDesc();
                    // read taskLog.scheduleTaskLog.log_time
                    scheduleTaskLogLog_time = scheduleTaskLog.getLog_time();
                }


                // read (taskLog.scheduleTaskLog.progress_value) + ("%")
                tvTitleJavaLangStringNullTvTitleJavaLangString = (scheduleTaskLogProgress_value) + ("%");
                // read DateUtil.formatYear(taskLog.scheduleTaskLog.log_time)
                tvLogTimeJavaLangString = cn.nordalix.util.common.DateUtil.formatYear(scheduleTaskLogLog_time);
                // read DateUtil.formatMonthDay(taskLog.scheduleTaskLog.log_time)
                timeJavaLangString = cn.nordalix.util.common.DateUtil.formatMonthDay(scheduleTaskLogLog_time);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // All four texts are written together whenever either bit is set, including when they
            // were computed from the defaults above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLogTime, timeJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, tvTitleJavaLangStringNullTvTitleJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, tvSubtitleJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFooter, tvLogTimeJavaLangString);
        }
    }

}
