/*
 * Abstract binding base for a TaskLog row. It holds a NoScrollGridView, an ImageView, a
 * RelativeLayout and four TextViews, each final and assigned once in constructor parameter order.
 * It also declares a protected TaskLog for a subclass to bind.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.schedule.entity.TaskLog;
import cn.nordalix.widget.gridview.NoScrollGridView;

public abstract class TaskLogGridBaseBinding extends ViewDataBinding {
  public final NoScrollGridView gvPhoto;

  public final ImageView imageView;

  public final RelativeLayout layout;

  public final TextView tvTitle;

  public final TextView tvSubtitle;

  public final TextView tvStatus;

  public final TextView tvFooter;

  /**
   * Declared here but never assigned here; a subclass sets it and reads it in its binding
   * expressions.
   */
  protected TaskLog mTaskLog;

  protected TaskLogGridBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoScrollGridView gvPhoto, ImageView imageView, RelativeLayout layout, TextView tvTitle,
      TextView tvSubtitle, TextView tvStatus, TextView tvFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gvPhoto = gvPhoto;
    this.imageView = imageView;
    this.layout = layout;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvStatus = tvStatus;
    this.tvFooter = tvFooter;
  }
}
