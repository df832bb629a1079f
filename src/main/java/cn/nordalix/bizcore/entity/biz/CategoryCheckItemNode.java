/*
 * Wraps either a Category or a CheckItem in one node type, so both can sit in a single list. Each
 * constructor copies the key and name from its source once and keeps that source, while the other
 * reference stays null; callers tell the two kinds apart by which getter returns non-null. Two
 * static helpers turn a list of either source into nodes, one per element and in the same order.
 */
package cn.nordalix.bizcore.entity.biz;

import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.common.CheckItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryCheckItemNode {
    private String key;
    private String name;
    private Category category;
    private CheckItem checkItem;

    /**
     * The key and name are copied when the node is built, so changing them on the category later
     * leaves the node's copies unchanged; a null category throws NullPointerException here.
     */
    public CategoryCheckItemNode(Category category) {
        this.key = category.getKey();
        this.name = category.getName();
        this.category = category;
    }

    public CategoryCheckItemNode(CheckItem checkItem) {
        this.key = checkItem.getKey();
        this.name = checkItem.getName();
        this.checkItem = checkItem;
    }

    /**
     * An empty input gives an empty list; a null list, or a null element that reaches the
     * constructor, throws NullPointerException.
     */
    public static List<CategoryCheckItemNode> convertCategoryToNodeList(List<Category> categoryList) {
        List<CategoryCheckItemNode> result = new ArrayList<>();
        for (Category category : categoryList) {
            result.add(new CategoryCheckItemNode(category));
        }
        return result;
    }

    public static List<CategoryCheckItemNode> convertCheckItemToNodeList(List<CheckItem> checkItemList) {
        List<CategoryCheckItemNode> result = new ArrayList<>();
        for (CheckItem checkItem : checkItemList) {
            result.add(new CategoryCheckItemNode(checkItem));
        }
        return result;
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
     * Replaces only the reference: key and name keep their old values and checkItem is not
     * cleared, so a node can end up holding both.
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
