/*
 * The server fields (key, name, order, rate, hasSub, categoryTyps) have getters only, while the
 * tree state (level, itemType, expanded, subItems) has setters for callers to fill in. indexList
 * has no setter; callers build it by changing the list that getIndexList returns.
 */
package cn.nordalix.keyprocedure.domain.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * The quality statistics of one category as the server answers them, plus its place in the expandable
 * category tree of the procedure statistics (index path, level, expanded, loaded sub-items).
 */
public class QualityCategoryStat {
    private String categoryKey;
    private String categoryName;
    private String categoryOrder;
    /**
     * A double as received; the class itself does no rounding or formatting.
     */
    private double taskOnePassRate;
    private boolean hasSub;
    private List<String> categoryTyps;
    /**
     * Starts as an empty list rather than null, and getIndexList returns this same list, so adding
     * to it changes this item's index path.
     */
    private List<Integer> indexList = new ArrayList<>();
    private int level;
    private int itemType;
    private boolean expanded;
    /**
     * Null until setSubItems is called, which tells an item whose sub-items were never loaded
     * apart from one given an empty list.
     */
    private List<QualityCategoryStat> subItems;

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryOrder() {
        return categoryOrder;
    }

    public double getTaskOnePassRate() {
        return taskOnePassRate;
    }

    public boolean isHasSub() {
        return hasSub;
    }

    public List<String> getCategoryTyps() {
        return categoryTyps;
    }

    public List<Integer> getIndexList() {
        return indexList;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<QualityCategoryStat> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<QualityCategoryStat> subItems) {
        this.subItems = subItems;
    }
}
