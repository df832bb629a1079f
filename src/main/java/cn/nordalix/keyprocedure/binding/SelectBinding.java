/*
 * Data binding base holding ten views of one layout: a TextView, two ImageViews, two
 * RelativeLayouts, a RecyclerView and four more TextViews. A subclass passes them once through the
 * protected constructor, and the public final fields stay fixed after that.
 */
package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectBinding extends ViewDataBinding {

    public final TextView btnDoRequestCheck;

    public final ImageView arrowCategory;

    public final ImageView arrowArea;

    public final RelativeLayout layoutCategoryRoot;

    public final RelativeLayout layoutAreaRoot;

    public final RecyclerView areaList;

    public final TextView titleArea;

    public final TextView resultArea;

    public final TextView resultCategory;

    public final TextView titleCategory;

    /**
     * Several parameters share a type (two ImageViews, two RelativeLayouts, five TextViews), so an
     * argument in the wrong place still compiles; SelectBindingImpl must follow this exact order.
     */
    protected SelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              TextView btnDoRequestCheck, ImageView arrowCategory, ImageView arrowArea,
                              RelativeLayout layoutCategoryRoot, RelativeLayout layoutAreaRoot, RecyclerView areaList,
                              TextView titleArea, TextView resultArea, TextView resultCategory, TextView titleCategory) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDoRequestCheck = btnDoRequestCheck;
        this.arrowCategory = arrowCategory;
        this.arrowArea = arrowArea;
        this.layoutCategoryRoot = layoutCategoryRoot;
        this.layoutAreaRoot = layoutAreaRoot;
        this.areaList = areaList;
        this.titleArea = titleArea;
        this.resultArea = resultArea;
        this.resultCategory = resultCategory;
        this.titleCategory = titleCategory;
    }
}
