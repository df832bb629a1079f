/*
 * Shows a breadcrumb tree that mixes categories and check items. A category node opens to its
 * sorted subcategories. Only when it has none does it open to the check items filed under that
 * category. Nodes without a category get null children.
 */
package cn.nordalix.building.widget.filter;

import android.content.Context;
import android.util.AttributeSet;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.building.data.area.CheckItemManager;
import cn.nordalix.bizcore.entity.biz.CategoryCheckItemNode;
import cn.nordalix.widget.filter.BaseCrumbFilterView;

import java.util.ArrayList;
import java.util.List;

public class CategoryCheckItemCrumbFilterView extends BaseCrumbFilterView<CategoryCheckItemNode> {
    public CategoryCheckItemCrumbFilterView(Context context) {
        this(context, null);
    }

    public CategoryCheckItemCrumbFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getNodeName(CategoryCheckItemNode node) {
        return node.getName();
    }

    /**
     * The children of a category are either all subcategories or all check items, never a mix. An
     * empty check item query yields an empty list, not null.
     */
    @Override
    public List<CategoryCheckItemNode> getChildren(CategoryCheckItemNode node) {
        if (node.getCategory() != null) {
            Category category = node.getCategory();
            List<Category> subCategories = category.getSortedChildren();
            if (!subCategories.isEmpty()) {
                return categoriesToNodes(subCategories);
            }

            List<CheckItem> subCheckItems = CheckItemManager.getInstance()
                    .findCheckItemsByCategory(category.getKey());
            return checkItemsToNodes(subCheckItems);
        }
        // Reached for nodes wrapping a check item, which have no category.
        return null;
    }

    /**
     * Wraps each category in a node, keeping the given order.
     */
    private List<CategoryCheckItemNode> categoriesToNodes(List<Category> categories) {
        List<CategoryCheckItemNode> categoryCheckItemNodes = new ArrayList<>();
        for (Category category : categories) {
            CategoryCheckItemNode node = new CategoryCheckItemNode(category);
            categoryCheckItemNodes.add(node);
        }
        return categoryCheckItemNodes;
    }

    /**
     * Wraps each check item in a node, keeping the query order.
     */
    private List<CategoryCheckItemNode> checkItemsToNodes(List<CheckItem> checkItems) {
        List<CategoryCheckItemNode> categoryCheckItemNodes = new ArrayList<>();
        for (CheckItem checkItem : checkItems) {
            CategoryCheckItemNode node = new CategoryCheckItemNode(checkItem);
            categoryCheckItemNodes.add(node);
        }
        return categoryCheckItemNodes;
    }
}
