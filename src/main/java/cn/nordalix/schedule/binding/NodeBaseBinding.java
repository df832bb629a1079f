/*
 * Abstract binding base that exposes a LinearLayout and two TextViews, plus a protected Node of
 * ScheduleTask that a subclass stores and reads when it binds.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.entity.Node;

public abstract class NodeBaseBinding extends ViewDataBinding {
  public final LinearLayout rootNodeLayout;

  public final TextView tvChildCount;

  public final TextView tvTaskName;

  /**
   * The subclass setter assigns this field, and it may be null; NodeBinding checks for null before
   * it reads the entity.
   */
  protected Node<ScheduleTask> mNode;

  protected NodeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootNodeLayout, TextView tvChildCount, TextView tvTaskName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootNodeLayout = rootNodeLayout;
    this.tvChildCount = tvChildCount;
    this.tvTaskName = tvTaskName;
  }
}
