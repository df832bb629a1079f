/*
 * Abstract data-binding holder for a layout that exposes one RecyclerView. A subclass constructor
 * passes it in, and it is stored in a public final field.
 */
package cn.nordalix.measure.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected BaseRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
