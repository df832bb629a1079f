/*
 * Binds a Node of ScheduleTask to a LinearLayout row by writing the task name of the node's entity
 * into tvTaskName. setNode stores the node, marks it dirty and schedules a rebind. executeBindings
 * then copies and clears the flags under the lock and sets the text. Only the task name is bound;
 * callers fill the other exposed views themselves.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.R;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.schedule.entity.Node;

public class NodeBinding extends NodeBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These views are found by id. tvTaskName reaches slot 1 through its binding tag instead, so
    // the constructor passes bindings[1] for it.
    sViewsWithIds.put(R.id.rootNodeLayout, 2);
    sViewsWithIds.put(R.id.tvChildCount, 3);
  }

  // views
  private final LinearLayout rootLayout;

  // bit 0x1: node changed, bit 0x2: full rebind
  private long mDirtyFlags = -1L;

  public NodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private NodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvTaskName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the full-rebind bit and drops any pending 0x1. Both bits fall under the 0x3 mask
      // in executeBindings, so no update is lost.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (ScheduleBindingIds.node == variableId) {
      setNode((Node<ScheduleTask>) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setNode(Node<ScheduleTask> node) {
    // The field is written before the flag is set, so the rebind that follows reads the new node.
    this.mNode = node;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ScheduleBindingIds.node);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Read once into a local so that a concurrent setNode cannot change it between the null check
    // and the read.
    Node<ScheduleTask> node = mNode;

    String nodeEntityTaskName = null;
    ScheduleTask nodeEntity = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // read node.entity != null
      boolean nodeEntityJavaLangObjectNull = false;

      // If the node is null, or its entity is null, the name stays null and the TextView's text is
      // cleared.
      if ((node) != (null)) {
        // read node.entity
        nodeEntity = node.getEntity();
      }

      nodeEntityJavaLangObjectNull = (nodeEntity) != (null);
      if (nodeEntityJavaLangObjectNull) {
        // read node.entity.task_name
        nodeEntityTaskName = nodeEntity.getTask_name();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTaskName, nodeEntityTaskName);
    }
  }
}
