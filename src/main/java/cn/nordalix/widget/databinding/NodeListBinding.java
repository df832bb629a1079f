/*
 * Abstract holder for a layout with a single node list, kept as a plain ListView in the final
 * field nslvNode.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class NodeListBinding extends ViewDataBinding {
  public final ListView nslvNode;

  protected NodeListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView nslvNode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nslvNode = nslvNode;
  }
}
