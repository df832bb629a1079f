/*
 * Binds a TaskLog to a log row. The icon and the result text depend on whether the log's status
 * equals 3, and both a date and a time are formatted from the log's log_time. setTaskLog stores
 * the log, sets bit 0x1 and schedules a rebind. executeBindings then copies and clears the flags
 * under the lock, reads the nested ScheduleTaskLog with null checks and writes all four bound
 * views together.
 */
package cn.nordalix.schedule.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTaskLog;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.schedule.entity.TaskLog;
import cn.nordalix.util.common.DateUtil;

public class TaskLogItemBinding extends TaskLogItemBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only views without binding expressions are looked up by id. The bound views in slots 1 to 4
    // come from their binding tags, which is why the constructor clears those tags.
    sViewsWithIds.put(R.id.image_time_point, 5);
    sViewsWithIds.put(R.id.layout_node, 6);
    sViewsWithIds.put(R.id.text_approval_name, 7);
  }

  // views
  private final RelativeLayout rootLayout;
  /**
   * A bound view that has no field in the base class, so this subclass holds it.
   */
  private final TextView tvLogDate;

  // bit 0x1: taskLog changed, bit 0x2: full rebind
  private long mDirtyFlags = -1L;

  public TaskLogItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Eight slots: 0 for the root, through 7 for the last id above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private TaskLogItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order: slot 1 is the status icon, 5 the time point, 6 the
    // node layout, 2 the result, 7 the approval name and 3 the log time.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        );
    this.statusIcon.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvLogDate = (TextView) bindings[4];
    this.tvLogDate.setTag(null);
    this.tvResult.setTag(null);
    this.tvLogTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Full-rebind bit. executeBindings tests the 0x3 mask, so this bit triggers the same work as
      // a new taskLog.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (ScheduleBindingIds.taskLog == variableId) {
      setTaskLog((TaskLog) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setTaskLog(TaskLog taskLog) {
    this.mTaskLog = taskLog;
    synchronized(this) {
      // The flag is set before the rebind is scheduled, so the pending rebind sees the change even
      // if several setters run first.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ScheduleBindingIds.taskLog);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local so that a concurrent setTaskLog cannot swap it in the middle of a
    // bind.
    TaskLog taskLog = mTaskLog;

    String logTimeText = null;
    long taskLogScheduleTaskLogLogTime = 0;
    Drawable statusIconDrawable = null;
    String resultText = null;
    String logDateText = null;
    ScheduleTaskLog taskLogScheduleTaskLog = null;
    int taskLogScheduleTaskLogStatus = 0;
    boolean taskLogScheduleTaskLogStatus3 = false;

    if ((dirtyFlags & 0x3L) != 0) {
      // read taskLog != null
      boolean taskLogJavaLangObjectNull = false;

      // A null taskLog leaves taskLogScheduleTaskLog null, and the next block treats that the same
      // as a missing nested log.
      taskLogJavaLangObjectNull = (taskLog) != (null);
      if (taskLogJavaLangObjectNull) {
        // read taskLog.scheduleTaskLog
        taskLogScheduleTaskLog = taskLog.getScheduleTaskLog();
      }
    }
    // Derives all four display values in one pass. Status 3 selects check_green and the pass
    // string. Any other status, including 0 when the log is missing, selects check_error and the
    // no-pass string; for example, status 2 shows the error icon.
    if ((dirtyFlags & 0x3L) != 0) {

      // read taskLog.scheduleTaskLog != null
      boolean taskLogScheduleTaskLogJavaLangObjectNull = false;
      // read taskLog.scheduleTaskLog.status
      taskLogScheduleTaskLogStatus = 0;
      // read taskLog.scheduleTaskLog.log_time
      taskLogScheduleTaskLogLogTime = 0;

      // Without a nested log, both status and log time stay 0.
      taskLogScheduleTaskLogJavaLangObjectNull = (taskLogScheduleTaskLog) != (null);
      if (taskLogScheduleTaskLogJavaLangObjectNull) {
        // read taskLog.scheduleTaskLog.status
        taskLogScheduleTaskLogStatus = taskLogScheduleTaskLog.getStatus();
        // read taskLog.scheduleTaskLog.log_time
        taskLogScheduleTaskLogLogTime = taskLogScheduleTaskLog.getLog_time();
      }

      // read taskLog.scheduleTaskLog.status == 3
      taskLogScheduleTaskLogStatus3 = (taskLogScheduleTaskLogStatus) == (3);
      if((dirtyFlags & 0x3L) != 0) {
        if(taskLogScheduleTaskLogStatus3) {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        }
        else {
          dirtyFlags |= 0x4L;
          dirtyFlags |= 0x10L;
        }
      }

      // read taskLog.scheduleTaskLog.status == 3 ? @drawable/check_green : @drawable/check_error
      statusIconDrawable = getDrawableFromResource(this.statusIcon, taskLogScheduleTaskLogStatus3  ? cn.nordalix.schedule.R.drawable.check_green : cn.nordalix.schedule.R.drawable.check_error);
      // read taskLog.scheduleTaskLog.status == 3 ? @string/schedule_node_log_tv_pass : @string/schedule_node_log_tv_no_pass
      resultText = this.tvResult.getResources().getString(taskLogScheduleTaskLogStatus3  ? cn.nordalix.schedule.R.string.schedule_node_log_tv_pass : cn.nordalix.schedule.R.string.schedule_node_log_tv_no_pass);
      // The date and the time both come from the same log_time, so a missing log passes 0 to both
      // formatters.
      logTimeText = DateUtil.formatTime(taskLogScheduleTaskLogLogTime);
      logDateText = DateUtil.formatDate(taskLogScheduleTaskLogLogTime);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // All four views are written whenever either bit of 0x3 is set, even if only one value
      // changed.
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusIconDrawable);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLogDate, logDateText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvResult, resultText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLogTime, logTimeText);
    }
  }
}
