/*
 * Second-level category filter. Its items come either from a given list or from the sorted root
 * categories of a lot held by CategoryManager. Each call also sets whether the select-all entry
 * shows and which listener receives selections. Children come straight from a category's own
 * sorted children, with no extra lookup.
 */
package cn.nordalix.keyprocedure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.manager.CategoryManager;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.List;

/**
 * 分类的二级筛选视图
 */
public class CategorySubFilterView extends BaseSubFilterItemView<Category> {

    public CategorySubFilterView(Context context) {
        super(context);
    }

    public CategorySubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemTitleResId() {
        return R.string.keyprocedure_all_category;
    }

    public void setCategories(List<Category> categories, boolean isSelectAllVisible, OnNodeSelectListener nodeSelectListener) {
        setSelectAllVisible(isSelectAllVisible);
        // Assigned directly to the inherited field, where the area and check item views go through
        // setOnFilterNodeSelectListener.
        selectListener = nodeSelectListener;
        itemAdapter.setData(categories);
    }

    public void loadCategories(Long lotId, boolean isSelectAllVisible, OnNodeSelectListener nodeSelectListener) {
        setSelectAllVisible(isSelectAllVisible);
        selectListener = nodeSelectListener;
        List<Category> categories = CategoryManager.getInstance().getSortedRootCategories(lotId);
        itemAdapter.setData(categories);
    }

    @Override
    public List<Category> getChildren(Category parentItem) {
        // Uses the children already held by the category object, so no manager query runs here.
        return parentItem.getSortedChildren();
    }

    @Override
    public String getItemTitle(Category category) {
        return category.getName();
    }

}
