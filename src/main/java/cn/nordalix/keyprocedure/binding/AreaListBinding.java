/*
 * Data binding base for a layout holding a RecyclerView and a TextView, which a subclass finds in
 * the inflated tree and passes in once through the protected constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AreaListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final TextView tvPassRate;

    /**
     * The local field count goes unchanged to ViewDataBinding; AreaListBindingImpl passes 0.
     */
    protected AreaListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             RecyclerView recyclerView, TextView tvPassRate) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.tvPassRate = tvPassRate;
    }
}
