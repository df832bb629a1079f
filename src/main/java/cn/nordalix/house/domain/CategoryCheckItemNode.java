/*
 * Wraps either a Category or a CheckItem in one node type that carries a key and a name, so both
 * kinds can be handled in the same list. Each constructor fills one payload and leaves the other
 * null. The static converters turn a list of either kind into nodes, keeping the input order.
 */
package cn.nordalix.house.domain;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryCheckItemNode {
    private String key;
    private String name;
    //任务类型
    private Category category;
    //检查项
    private CheckItem checkItem;

    /**
     * Key and name are stored as given, apart from the wrapped object, so setKey or setName later
     * changes only the node.
     */
    public CategoryCheckItemNode(String key, String name, Category category) {
        this.key = key;
        this.name = name;
        this.category = category;
    }

    public CategoryCheckItemNode(String key, String name, CheckItem checkItem) {
        this.key = key;
        this.name = name;
        this.checkItem = checkItem;
    }

    /**
     * Builds a new list in input order; an empty input gives an empty list, and a null input
     * throws NullPointerException in the loop.
     */
    public static List<CategoryCheckItemNode> convertCategoryToNodeList(List<Category> categoryList) {
        List<CategoryCheckItemNode> nodeList =new ArrayList<>();

        for(Category category:categoryList) {
            CategoryCheckItemNode node =new CategoryCheckItemNode(category.getKey(),category.getName(),category);
            nodeList.add(node);
        }
        return nodeList;

    }

    /**
     * Same as convertCategoryToNodeList but for check items, so getCategory returns null on these
     * nodes.
     */
    public static List<CategoryCheckItemNode> convertCheckItemToNodeList(List<CheckItem> checkItemList) {
        List<CategoryCheckItemNode> nodeList =new ArrayList<>();

        for(CheckItem checkItem:checkItemList) {
            CategoryCheckItemNode node =new CategoryCheckItemNode(checkItem.getKey(),checkItem.getName(),checkItem);
            nodeList.add(node);
        }
        return nodeList;

    }

    public Category getCategory() {
        return category;
    }

    public CheckItem getCheckItem() {
        return checkItem;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters do not clear the other payload, so a node can end up holding both.
     */
    public void setCategory(Category category) {
        this.category = category;
    }

    public void setCheckItem(CheckItem checkItem) {
        this.checkItem = checkItem;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
