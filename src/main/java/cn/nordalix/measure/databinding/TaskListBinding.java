/*
 * Holds the task list's RecyclerView, which a concrete subclass finds and passes in.
 */
package cn.nordalix.measure.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TaskListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  protected TaskListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
