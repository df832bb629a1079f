/*
 * Binds category-or-check-item nodes to rows that show a name, a drill-down arrow and an optional
 * select label. For category rows, convert looks up child categories and check items to decide
 * whether the row can be opened further. Check-item rows only set their name. The node list is
 * shared with the base adapter, and updateData refills it in place.
 */
package cn.nordalix.building.ui.adapter;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.R;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.util.common.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CategoryCheckItemAdapter extends BaseQuickAdapter<CategoryCheckItemNode, BaseViewHolder> {
    private List<CategoryCheckItemNode> nodes;
    /**
     * Boxed flag that only the second constructor sets; when true, category rows that can be
     * opened further also show the select label.
     */
    private Boolean selectable = false;

    public CategoryCheckItemAdapter(List<CategoryCheckItemNode> data) {
        super(R.layout.building_item_select_category_or_check_item, data);
        this.nodes = data;
    }

    public CategoryCheckItemAdapter(List<CategoryCheckItemNode> data, Boolean selectable) {
        super(R.layout.building_item_select_category_or_check_item, data);
        this.nodes = data;
        this.selectable = selectable;
    }

    /**
     * Clears and refills the list passed to the constructor instead of replacing it, then redraws
     * every row; a null or empty argument leaves the list empty.
     */
    public void updateData(List<CategoryCheckItemNode> nodes) {
        this.nodes.clear();
        if (!ListUtils.isEmpty(nodes)) {
            this.nodes.addAll(nodes);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CategoryCheckItemNode item) {
        Category category = item.getCategory();
        CheckItem checkItem = item.getCheckItem();
        if (category != null) {
            helper.setText(R.id.tv_show_item_name, category.getName().trim());
            List<Category> childCategories = category.getSortedChildren();
            // A category is a leaf only if it has no sorted children and no check items stored
            // under its key; leaves hide both the arrow and the select label.
            List<CheckItem> checkItems = CheckItemManager.getInstance().findCheckItemsByCategory(category.getKey());
            if (ListUtils.isEmpty(childCategories) && ListUtils.isEmpty(checkItems)) {
                helper.setGone(R.id.iv_show_item_arrow, true);
                helper.setGone(R.id.tv_select, true);
            } else {
                helper.setVisible(R.id.iv_show_item_arrow, true);
                if (selectable) {
                    helper.setVisible(R.id.tv_select, true);
                }
            }
        } else {
            helper.setVisible(R.id.tv_select, false);
            helper.setVisible(R.id.iv_show_item_arrow, false);
        }
        if (checkItem != null) {
            helper.setText(R.id.tv_show_item_name, checkItem.getName().trim());
        }
    }
}
