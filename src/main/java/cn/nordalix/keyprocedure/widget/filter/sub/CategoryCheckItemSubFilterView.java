/*
 * Second-level filter of check items in a category. loadCheckItems fetches the root check nodes
 * for a category and lot from CheckNodeProvider. Later child lookups reuse the category id saved
 * by that call.
 */
package cn.nordalix.keyprocedure.widget.filter.sub;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.keyprocedure.R;
import cn.nordalix.keyprocedure.domain.biz.CategoryCheckItemNode;
import cn.nordalix.keyprocedure.manager.CheckNodeProvider;
import cn.nordalix.widget.filter.BaseSubFilterItemView;

import java.util.List;

/**
 * 分类检查项的二级筛选视图
 */
public class CategoryCheckItemSubFilterView extends BaseSubFilterItemView<CategoryCheckItemNode> {

    /**
     * Set only by loadCheckItems and null until then, so a child lookup made before loading passes
     * a null category to the provider.
     */
    private Long categoryId;

    public CategoryCheckItemSubFilterView(Context context) {
        super(context);
    }

    public CategoryCheckItemSubFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getItemTitleResId() {
        return R.string.keyprocedure_all_check_item;
    }

    public void loadCheckItems(Long categoryId, Long lotId, OnNodeSelectListener nodeSelectListener) {
        this.categoryId = categoryId;
        List<CategoryCheckItemNode> nodes = CheckNodeProvider.getInstance().getCheckNodes(categoryId, lotId);
        itemAdapter.setData(nodes);
        setOnFilterNodeSelectListener(nodeSelectListener);
    }

    @Override
    public List<CategoryCheckItemNode> getChildren(CategoryCheckItemNode parentItem) {
        // Children depend on both the saved category and the parent node, not on the node alone.
        return CheckNodeProvider.getInstance().getChildNodes(categoryId, parentItem);
    }

    @Override
    public String getItemTitle(CategoryCheckItemNode node) {
        return node.getName();
    }

}
