/*
 * Abstract holder for a data-binding layout whose only exposed view is a FrameLayout, which the
 * constructor sets once and callers read directly.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DataFrameBaseBinding extends ViewDataBinding {
  public final FrameLayout dataFrameLayout;

  protected DataFrameBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dataFrameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataFrameLayout = dataFrameLayout;
  }
}
