/*
 * Abstract data-binding base that exposes seven views of a layout built around a GanttTable: three
 * RelativeLayouts, a LinearLayout, the GanttTable and two TextViews. The constructor assigns each
 * final reference once, in parameter order. A subclass must therefore pass the inflated views in
 * that order, and callers then read them without any lookups.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.inqbarna.xganttable.GanttTable;

public abstract class GanttBaseBinding extends ViewDataBinding {
  public final RelativeLayout taskLayout;

  public final RelativeLayout timeLayout;

  public final RelativeLayout emptyLayout;

  public final LinearLayout bottomLayout;

  public final GanttTable ganttTable;

  public final TextView tvHeaderTitle;

  public final TextView tvFooterTitle;

  protected GanttBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout taskLayout, RelativeLayout timeLayout, RelativeLayout emptyLayout,
      LinearLayout bottomLayout, GanttTable ganttTable, TextView tvHeaderTitle,
      TextView tvFooterTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.taskLayout = taskLayout;
    this.timeLayout = timeLayout;
    this.emptyLayout = emptyLayout;
    this.bottomLayout = bottomLayout;
    this.ganttTable = ganttTable;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvFooterTitle = tvFooterTitle;
  }
}
