/*
 * Fills CategoryAreaBinding's twelve view fields from an inflated layout and keeps two more
 * LinearLayouts of its own. The public constructor maps the tree into a 14-entry array. The
 * private one casts the slots into the parent's fields and its own, clears the two layouts' tags,
 * registers the binding on the root and calls invalidateAll. With no variables, executeBindings
 * only resets mDirtyFlags, and neither setVariable nor onFieldChange keeps any state.
 */
package cn.nordalix.keyprocedure.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.nordalix.keyprocedure.R;

public class CategorySelectBindingImpl extends CategoryAreaBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 2 to 13; slots 0 and 1 have no id entry and are filled from the layout's
     * binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_select_category_root, 2);
        sViewsWithIds.put(R.id.tv_select_category_title, 3);
        sViewsWithIds.put(R.id.iv_select_category_arrow, 4);
        sViewsWithIds.put(R.id.tv_select_category_result, 5);
        sViewsWithIds.put(R.id.ll_select_area_root, 6);
        sViewsWithIds.put(R.id.tv_select_area_title, 7);
        sViewsWithIds.put(R.id.iv_select_area_arrow, 8);
        sViewsWithIds.put(R.id.tv_select_area_result, 9);
        sViewsWithIds.put(R.id.rv_area_list, 10);
        sViewsWithIds.put(R.id.ll_batch_check_root, 11);
        sViewsWithIds.put(R.id.btn_do_batch_check, 12);
        sViewsWithIds.put(R.id.btn_cancel_batch_check, 13);
    }
    // views
    private final LinearLayout layoutCategoryRoot2;
    /**
     * Slot 1; like slot 0 it is kept only in this class, not in CategoryAreaBinding.
     */
    private final LinearLayout layoutAreaRoot2;

    // state
    private long mDirtyFlags = -1L;

    public CategorySelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 = two tagged layouts plus twelve mapped views, so slot 13 fits.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CategorySelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast to each parameter's type in CategoryAreaBinding order: slot 13
        // (btn_cancel_batch_check) comes first and slot 3 (tv_select_category_title) last. The ll_
        // slots 2 and 6 go to RelativeLayout parameters.
        super(bindingComponent, root, 0
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (ImageView) bindings[8]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[2]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.layoutCategoryRoot2 = (LinearLayout) bindings[0];
        this.layoutCategoryRoot2.setTag(null);
        this.layoutAreaRoot2 = (LinearLayout) bindings[1];
        this.layoutAreaRoot2.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind once every field is set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
