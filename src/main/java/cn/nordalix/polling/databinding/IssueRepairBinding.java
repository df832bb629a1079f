package cn.nordalix.polling.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the repair block (polling_layout_issue_repair): repairer, followers and repair
 * time rows, which the issue screens fill and click through the card. It has no bound values.
 */
public abstract class IssueRepairBinding extends ViewDataBinding {

    protected IssueRepairBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
