/*
 * Abstract binding base that adds no views or variables; it only forwards its constructor
 * arguments to ViewDataBinding.
 */
package cn.nordalix.schedule.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBaseBinding extends ViewDataBinding {
  protected LayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
