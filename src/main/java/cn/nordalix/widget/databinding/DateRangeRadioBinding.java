/*
 * Abstract holder for a date-range radio layout. It keeps final references to one RadioGroup and
 * three RadioButtons. A subclass constructor hands these in once, so callers reach the views
 * directly instead of looking them up.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.ViewDataBinding;

public abstract class DateRangeRadioBinding extends ViewDataBinding {
  public final RadioButton rbAccumulate;

  public final RadioButton rbLast7Days;

  public final RadioButton rbLast30Days;

  public final RadioGroup rgDateRange;

  protected DateRangeRadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbAccumulate, RadioButton rbLast7Days, RadioButton rbLast30Days,
      RadioGroup rgDateRange) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbAccumulate = rbAccumulate;
    this.rbLast7Days = rbLast7Days;
    this.rbLast30Days = rbLast30Days;
    this.rgDateRange = rgDateRange;
  }
}
