/*
 * Abstract binding base that exposes a FrameLayout and a LinearLayout, both final and assigned
 * once in the constructor, the frame first.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class StatisticsBaseBinding extends ViewDataBinding {
  public final FrameLayout statisticsFrameLayout;

  public final LinearLayout statisticsTabLayout;

  protected StatisticsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout statisticsFrameLayout, LinearLayout statisticsTabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statisticsFrameLayout = statisticsFrameLayout;
    this.statisticsTabLayout = statisticsTabLayout;
  }
}
