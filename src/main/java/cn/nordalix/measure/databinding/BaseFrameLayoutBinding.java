/*
 * Abstract data-binding holder whose only exposed view is a FrameLayout. A subclass constructor
 * hands that view in, and it is kept in a public final field.
 */
package cn.nordalix.measure.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class BaseFrameLayoutBinding extends ViewDataBinding {
  public final FrameLayout frameLayout;

  protected BaseFrameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
  }
}
