/*
 * Declares the shared surface of the condition layout binding: an icon, a list view and a checked
 * flag that subclasses store and apply when they rebind.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class IssueConditionBaseBinding extends ViewDataBinding {
    protected boolean checked;
    public final ImageView icon;
    public final RecyclerView list;

    protected IssueConditionBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon, RecyclerView list) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.list = list;
    }

    public abstract void setChecked(boolean checked);
}
