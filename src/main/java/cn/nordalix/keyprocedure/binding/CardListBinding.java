/*
 * Data binding base exposing a CardView, a RecyclerView and a TextView from one layout as public
 * final fields that never change after construction.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CardListBinding extends ViewDataBinding {

    public final CardView cardFilter;

    public final RecyclerView listArea;

    public final TextView textNoData;

    /**
     * Views are stored exactly as passed, with no null check, so a subclass must supply them in
     * this parameter order.
     */
    protected CardListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CardView cardFilter, RecyclerView listArea, TextView textNoData) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardFilter = cardFilter;
        this.listArea = listArea;
        this.textNoData = textNoData;
    }
}
