/*
 * Data binding base with a TextView and a RecyclerView, both set once by a subclass through the
 * protected constructor.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckItemBinding extends ViewDataBinding {

    public final TextView btnRequestCheck;

    public final RecyclerView listCheckItem;

    /**
     * The TextView comes first; CheckItemBindingImpl passes slot 2 here and slot 1 as the list.
     */
    protected CheckItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TextView btnRequestCheck, RecyclerView listCheckItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRequestCheck = btnRequestCheck;
        this.listCheckItem = listCheckItem;
    }
}
