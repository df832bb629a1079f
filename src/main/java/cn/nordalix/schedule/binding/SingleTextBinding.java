/*
 * Holds a layout's single name TextView, set once by the constructor, for subclasses that bind it.
 */
package cn.nordalix.schedule.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {

    public final TextView tvName;

    protected SingleTextBinding(Object bindingComponent, View root, int localFieldCount, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.tvName = tvName;
    }

}
