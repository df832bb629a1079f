/*
 * Abstract holder for a panel layout with one node list, exposed as a plain ListView through the
 * final field nslvNode.
 */
package cn.nordalix.widget.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class NodeListPanelBinding extends ViewDataBinding {
  public final ListView nslvNode;

  protected NodeListPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView nslvNode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nslvNode = nslvNode;
  }
}
