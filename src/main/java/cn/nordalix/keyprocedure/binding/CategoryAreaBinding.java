/*
 * Data binding base that holds twelve views of one layout: six TextViews, two ImageViews, a
 * LinearLayout, two RelativeLayouts and a RecyclerView. A subclass such as
 * CategorySelectBindingImpl finds them in the inflated tree and passes them to the protected
 * constructor, after which the public final fields never change.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CategoryAreaBinding extends ViewDataBinding {

    public final TextView btnCancelBatchCheck;

    public final TextView btnDoBatchCheck;

    public final ImageView ivSelectAreaArrow;

    public final ImageView ivSelectCategoryArrow;

    /**
     * The only LinearLayout among the fields; the two containers below are RelativeLayouts, so a
     * subclass must cast each slot to the matching type.
     */
    public final LinearLayout llBatchCheckRoot;

    public final RelativeLayout layoutSelectArea;

    public final RelativeLayout layoutSelectCategory;

    public final RecyclerView rvAreaList;

    public final TextView tvSelectAreaResult;

    public final TextView tvSelectAreaTitle;

    public final TextView tvSelectCategoryResult;

    public final TextView tvSelectCategoryTitle;

    /**
     * Parameters are not in layout order; CategorySelectBindingImpl passes slot 13 first and slot
     * 3 last. Six share the TextView type, so a misplaced argument would still compile.
     */
    protected CategoryAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView btnCancelBatchCheck, TextView btnDoBatchCheck, ImageView ivSelectAreaArrow,
                                  ImageView ivSelectCategoryArrow, LinearLayout llBatchCheckRoot, RelativeLayout layoutSelectArea,
                                  RelativeLayout layoutSelectCategory, RecyclerView rvAreaList, TextView tvSelectAreaResult,
                                  TextView tvSelectAreaTitle, TextView tvSelectCategoryResult, TextView tvSelectCategoryTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancelBatchCheck = btnCancelBatchCheck;
        this.btnDoBatchCheck = btnDoBatchCheck;
        this.ivSelectAreaArrow = ivSelectAreaArrow;
        this.ivSelectCategoryArrow = ivSelectCategoryArrow;
        this.llBatchCheckRoot = llBatchCheckRoot;
        this.layoutSelectArea = layoutSelectArea;
        this.layoutSelectCategory = layoutSelectCategory;
        this.rvAreaList = rvAreaList;
        this.tvSelectAreaResult = tvSelectAreaResult;
        this.tvSelectAreaTitle = tvSelectAreaTitle;
        this.tvSelectCategoryResult = tvSelectCategoryResult;
        this.tvSelectCategoryTitle = tvSelectCategoryTitle;
    }
}
