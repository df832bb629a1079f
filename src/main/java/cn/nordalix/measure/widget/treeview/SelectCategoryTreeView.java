/*
 * Keeps the tree behaviour inherited from TaskCategoryTreeView but swaps in a plain adapter that
 * shows each category by name only, inside the dialog layout also used by SelectAreaTreeView.
 */
package cn.nordalix.measure.widget.treeview;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.measure.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SelectCategoryTreeView extends TaskCategoryTreeView {
    public SelectCategoryTreeView(Context context) {
        super(context);
    }

    public SelectCategoryTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new CategoryNameAdapter(null);
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.measure_layout_dialog_select_cateogry_or_area;
    }

    /**
     * Static, so it holds no reference to the tree view.
     */
    private static class CategoryNameAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
        CategoryNameAdapter(List<Category> data) {
            super(R.layout.item_list_only_name, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Category category) {
            // The row id comes from the widget module's R class, while the row layout is named
            // through this module's R.
            baseViewHolder.setText(cn.nordalix.widget.R.id.tv_name, category.getName());
        }
    }
}
