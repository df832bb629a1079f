package cn.nordalix.keyprocedure.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Twelve views of the category and area picker with its batch-check controls; all are final and
 * set once in the constructor.
 */
public abstract class CategoryAreaBinding extends ViewDataBinding {

    public final TextView titleCategory;

    public final TextView resultCategory;

    public final ImageView arrowCategory;

    public final ImageView arrowArea;

    public final LinearLayout layoutCategoryRoot;

    public final RelativeLayout layoutAreaRoot;

    public final RelativeLayout layoutBatchRoot;

    public final RecyclerView areaList;

    public final TextView titleArea;

    public final TextView resultArea;

    public final TextView btnDoBatchCheck;

    public final TextView btnCancelBatchCheck;

    /**
     * Parameter order is what subclasses must match when passing their slots; adding a view means
     * adding a parameter here and a matching argument in every subclass.
     */
    protected CategoryAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView titleCategory, TextView resultCategory, ImageView arrowCategory,
                                  ImageView arrowArea, LinearLayout layoutCategoryRoot, RelativeLayout layoutAreaRoot,
                                  RelativeLayout layoutBatchRoot, RecyclerView areaList, TextView titleArea,
                                  TextView resultArea, TextView btnDoBatchCheck, TextView btnCancelBatchCheck) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleCategory = titleCategory;
        this.resultCategory = resultCategory;
        this.arrowCategory = arrowCategory;
        this.arrowArea = arrowArea;
        this.layoutCategoryRoot = layoutCategoryRoot;
        this.layoutAreaRoot = layoutAreaRoot;
        this.layoutBatchRoot = layoutBatchRoot;
        this.areaList = areaList;
        this.titleArea = titleArea;
        this.resultArea = resultArea;
        this.btnDoBatchCheck = btnDoBatchCheck;
        this.btnCancelBatchCheck = btnCancelBatchCheck;
    }
}
