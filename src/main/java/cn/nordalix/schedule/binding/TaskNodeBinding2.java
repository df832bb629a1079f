/*
 * Shows a task node's name in the title view and its child count, after a fixed prefix, in a
 * second text view. setNode stores a plain Node with no observable registration, so only setNode
 * or invalidateAll cause a rebind. executeBindings clears the dirty bits and writes both texts
 * when either bit is set. Bit 0x1 marks a new node and 0x2 a full refresh.
 */
package cn.nordalix.schedule.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask;
import cn.nordalix.schedule.ScheduleBindingIds;
import cn.nordalix.schedule.entity.Node;

public class TaskNodeBinding2 extends TaskNodeBaseBinding {

    private static final SparseIntArray viewsWithIds;

    static {
        // With no id table, the root (slot 0), the title (1) and the count text (2) are all found
        // by their binding tags.
        viewsWithIds = null;
    }

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private long dirtyFlags = -1L;

    public TaskNodeBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private TaskNodeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields, since the node is not observable.
        super(bindingComponent, root, 0, (TextView) bindings[1]);

        this.titleText.setTag(null);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.taskCountText = (TextView) bindings[2];
        this.taskCountText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is within the 0x3 write-out mask, so the first pass writes both texts even with
            // no node set.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Other ids return false; a value that is not a Node fails the cast.
        if (ScheduleBindingIds.node == variableId) {
            setNode((Node<ScheduleTask>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setNode(Node<ScheduleTask> node) {
        // Later changes made inside the node are not observed; call setNode again to refresh the
        // texts.
        this.node = node;
        synchronized (this) {
            dirtyFlags |= 0x1L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int nodeGetChildCount = 0;
        Node<ScheduleTask> node = this.node;
        String nodeGetEntityGetTaskName = null;
        String taskCountString;

        // A null node gives a count of 0 and a null title; a node with 4 children shows the prefix
        // followed by 4.
        if ((dirtyFlags & 0x3L) != 0) {
            ScheduleTask nodeGetEntity;
            if (node != null) {
                nodeGetChildCount = node.getChildCount();
                nodeGetEntity = node.getEntity();
            } else {
                nodeGetEntity = null;
            }
            // The count is appended to a fixed prefix with no padding.
            taskCountString = "\u5de5\u4f5c\u6570\uff1a" + nodeGetChildCount;
            if (nodeGetEntity != null) {
                // A null entity leaves the title text null even when the node itself is present.
                nodeGetEntityGetTaskName = nodeGetEntity.getTask_name();
            }
        } else {
            taskCountString = null;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, nodeGetEntityGetTaskName);
            TextViewBindingAdapter.setText(this.taskCountText, taskCountString);
        }
    }
    private final LinearLayout rootLayout;
    private final TextView taskCountText;

}
