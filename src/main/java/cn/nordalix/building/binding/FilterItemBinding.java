/*
 * Abstract data-binding base for a filter item layout that keeps final references to its views: a
 * title, an indicator image, a select-all row with name and count text, and a non-scrolling node
 * list. A subclass resolves the views and hands them to the protected constructor, which passes
 * the binding component, root and local field count on to ViewDataBinding before storing each
 * reference.
 */
package cn.nordalix.building.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.nordalix.widget.listview.NoScrollListView;

public abstract class FilterItemBinding extends ViewDataBinding {

    public final ImageView indicatorImage;

    public final LinearLayout itemLayout;

    public final LinearLayout filterRootLayout;

    public final LinearLayout selectAllLayout;

    public final NoScrollListView nodeList;

    public final TextView allCountText;

    public final TextView filterItemTitle;

    public final TextView nameText;

    /**
     * Every view must already be resolved when this runs because the fields are final;
     * FilterItemBindingImpl passes 0 local fields.
     */
    protected FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView indicatorImage, LinearLayout itemLayout, LinearLayout filterRootLayout, LinearLayout selectAllLayout, NoScrollListView nodeList, TextView allCountText, TextView filterItemTitle, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicatorImage = indicatorImage;
        this.itemLayout = itemLayout;
        this.filterRootLayout = filterRootLayout;
        this.selectAllLayout = selectAllLayout;
        this.nodeList = nodeList;
        this.allCountText = allCountText;
        this.filterItemTitle = filterItemTitle;
        this.nameText = nameText;
    }
}
