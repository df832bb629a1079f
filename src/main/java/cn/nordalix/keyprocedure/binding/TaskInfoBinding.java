/*
 * Exposes the task info layout's icon view and three text views as final fields.
 * TaskInfoBindingImpl finds them by slot and passes them up through this constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of keyprocedure_view_task_info: its views with ids, in id order.
 */
public abstract class TaskInfoBinding extends ViewDataBinding {

    public final TextView areaNameView;

    public final ImageView categoryIconView;

    public final TextView categoryNameView;

    public final TextView userNameView;

    /**
     * Three parameters are TextViews, so a swapped pair still compiles. TaskInfoBindingImpl passes
     * slots 3, 2 and 4 in that order.
     */
    protected TaskInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView areaNameView, ImageView categoryIconView, TextView categoryNameView, TextView userNameView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.areaNameView = areaNameView;
        this.categoryIconView = categoryIconView;
        this.categoryNameView = categoryNameView;
        this.userNameView = userNameView;
    }
}
