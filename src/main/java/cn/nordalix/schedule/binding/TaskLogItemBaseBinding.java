/*
 * Abstract binding base for a TaskLog row with two ImageViews, a RelativeLayout and three
 * TextViews, each final and assigned once in constructor parameter order.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.entity.TaskLog;

public abstract class TaskLogItemBaseBinding extends ViewDataBinding {
  public final ImageView statusIcon;

  public final ImageView imageTimePoint;

  public final RelativeLayout layoutNode;

  public final TextView tvResult;

  public final TextView textApprovalName;

  public final TextView tvLogTime;

  /**
   * TaskLogItemBinding.setTaskLog sets this field, and each rebind reads it once. It may be null,
   * in which case the row shows the default status and a log time of 0.
   */
  protected TaskLog mTaskLog;

  protected TaskLogItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView statusIcon, ImageView imageTimePoint, RelativeLayout layoutNode, TextView tvResult,
      TextView textApprovalName, TextView tvLogTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusIcon = statusIcon;
    this.imageTimePoint = imageTimePoint;
    this.layoutNode = layoutNode;
    this.tvResult = tvResult;
    this.textApprovalName = textApprovalName;
    this.tvLogTime = tvLogTime;
  }
}
