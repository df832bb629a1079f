/*
 * Fills SelectBinding's ten view fields from an inflated layout and keeps two further
 * LinearLayouts in this class. The public constructor builds a 12-entry slot array with
 * mapBindings. The private one casts the slots into fields, clears the tags on slots 0 and 1,
 * registers the binding on the root and marks it dirty. The rebind then runs executeBindings,
 * which binds no variables and only resets mDirtyFlags.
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

public class SelectBindingImpl extends SelectBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids map to slots 2 to 11; slots 0 and 1 carry no id entry and come from the layout's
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
        sViewsWithIds.put(R.id.btn_do_request_check, 11);
    }
    // views
    private final LinearLayout layoutCategoryRoot3;
    /**
     * Slot 1, held only here alongside slot 0.
     */
    private final LinearLayout layoutAreaRoot3;

    // state
    private long mDirtyFlags = -1L;

    public SelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 = two tagged layouts plus ten mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type of the SelectBinding parameter in its position. Because
        // the ImageView, RelativeLayout and TextView parameters repeat, only the slot index chosen
        // here decides which view each field gets.
        super(bindingComponent, root, 0
            , (TextView) bindings[11]
            , (ImageView) bindings[8]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[6]
            , (RelativeLayout) bindings[2]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.layoutCategoryRoot3 = (LinearLayout) bindings[0];
        this.layoutCategoryRoot3.setTag(null);
        this.layoutAreaRoot3 = (LinearLayout) bindings[1];
        this.layoutAreaRoot3.setTag(null);
        setRootTag(root);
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
        // Accepts any id as handled and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int index, Object localFieldObject, int fieldId) {
        return false;
    }

}
