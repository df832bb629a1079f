/*
 * Builds the tree of nodes a check-item picker browses, mixing categories (node type 1) and check
 * items (node type 2). getCheckNodes yields the top level: permitted root categories when no
 * specific project is given, otherwise the project's top-level check items. getChildNodes expands
 * one node. A category shows its permitted child categories, or its top-level check items once
 * none remain. A check item shows its sorted child items.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.CategoryCheckItemNode;

import java.util.ArrayList;
import java.util.List;

public class CheckNodeProvider {
    private static CheckNodeProvider instance;

    private CheckNodeProvider() {

    }

    public static CheckNodeProvider getInstance() {
        if (instance == null) {
            instance = new CheckNodeProvider();
        }

        return instance;
    }

    private CategoryCheckItemNode buildCheckItemNode(CheckItem checkItem) {
        CategoryCheckItemNode node = new CategoryCheckItemNode();
        node.setType(2);
        node.setKey(checkItem.getKey());
        node.setName(checkItem.getName());

        return node;
    }

    private CategoryCheckItemNode buildCategoryNode(Category category) {
        CategoryCheckItemNode node = new CategoryCheckItemNode();
        node.setType(1);
        node.setKey(category.getKey());
        node.setName(category.getName());

        return node;
    }

    /**
     * With projectId null or equal to KeyProcedureConfig.DEFAULT_ID, the top level is the team's
     * root categories after the permission filter. Any other id lists the project's top-level
     * check items instead.
     */
    public List<CategoryCheckItemNode> getCheckNodes(Long teamId, Long projectId) {
        List<CategoryCheckItemNode> nodes = new ArrayList<>();
        if (projectId == null || projectId.equals(KeyProcedureConfig.DEFAULT_ID)) {
            List<Category> categories = CategoryManager.getInstance().getRootCategories(teamId);
            categories = CategoryManager.getInstance().filterByPermission(teamId, categories);
            for (Category category : categories) {
                nodes.add(buildCategoryNode(category));
            }
        } else {
            List<CheckItem> checkItems = CheckItemManager.getInstance().listTopLevelItemsByProject(projectId);
            for (CheckItem checkItem : checkItems) {
                nodes.add(buildCheckItemNode(checkItem));
            }
        }

        return nodes;
    }

    public List<CategoryCheckItemNode> getChildNodes(Long teamId, CategoryCheckItemNode node) {
        List<CategoryCheckItemNode> nodes = new ArrayList<>();
        // A node's key is looked up in the table matching its type, so a category key must come
        // with type 1 and a check item key with type 2.
        if (node.getType().equals(1)) {
            Category category = CategoryManager.getInstance().getCategoryDao().load(node.getKey());
            List<Category> categories = category.getSortedChildren();
            categories = CategoryManager.getInstance().filterByPermission(teamId, categories);
            // Check items appear only under a category left with no visible child category, so a
            // category that has both shows just its children.
            if (categories.isEmpty()) {
                List<CheckItem> checkItems = CheckItemManager.getInstance().listTopLevelItems(category);
                for (CheckItem checkItem : checkItems) {
                    nodes.add(buildCheckItemNode(checkItem));
                }
            } else {
                for (Category child : categories) {
                    nodes.add(buildCategoryNode(child));
                }
            }
        } else if (node.getType().equals(2)) {
            CheckItem checkItem = CheckItemManager.getInstance().getByKey(node.getKey());
            List<CheckItem> checkItems = CheckItemManager.getInstance().getSortedChildren(checkItem);
            for (CheckItem child : checkItems) {
                nodes.add(buildCheckItemNode(child));
            }
        }

        // A node whose type is neither 1 nor 2 yields an empty list.
        return nodes;
    }
}
