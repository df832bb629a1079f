/*
 * Declares the shared surface of the category layout binding: an icon view, a label view and a
 * text value that subclasses store and bind to the label through setText.
 */
package cn.nordalix.polling.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IssueCategoryBaseBinding extends ViewDataBinding {
    protected String text;
    public final ImageView icon;
    public final TextView label;


    protected IssueCategoryBaseBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView icon
            , TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
    }


    public abstract void setText(String text);
}
