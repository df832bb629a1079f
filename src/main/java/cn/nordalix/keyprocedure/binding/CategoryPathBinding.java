/*
 * Holds one public final reference for each view with an id in the category path layout, so
 * callers reach the card, the type flag, the image, the path text and both lists without searching
 * the view tree. A subclass finds those views and passes them to the constructor. The constructor
 * hands the shared arguments to ViewDataBinding first and then sets each field once.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.widget.CategoryTypeFlagView;

/**
 * Binding of keyprocedure_layout_category_task_list: its views with ids, in id order.
 */
public abstract class CategoryPathBinding extends ViewDataBinding {

    public final CardView cvCategoryPathRoot;

    public final ImageView ivShowCategoryDescription;

    /**
     * rvCategory and rvTask share a type, so if a subclass swaps the two arguments every cast
     * still passes and the lists silently trade places.
     */
    public final RecyclerView rvCategory;

    public final RecyclerView rvTask;

    public final TextView tvCategoryPath;

    public final CategoryTypeFlagView viewCategoryTypeFlag;

    /**
     * Parameters follow field name order, not the order of the views in the layout; a subclass
     * must pass each view in the position of its field.
     */
    protected CategoryPathBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvCategoryPathRoot, ImageView ivShowCategoryDescription, RecyclerView rvCategory, RecyclerView rvTask, TextView tvCategoryPath, CategoryTypeFlagView viewCategoryTypeFlag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvCategoryPathRoot = cvCategoryPathRoot;
        this.ivShowCategoryDescription = ivShowCategoryDescription;
        this.rvCategory = rvCategory;
        this.rvTask = rvTask;
        this.tvCategoryPath = tvCategoryPath;
        this.viewCategoryTypeFlag = viewCategoryTypeFlag;
    }
}
