/*
 * Gathers the criteria of a category lookup in nullable fields: parent keys, category keys, keys
 * of categories on a path, root category keys, category ids, a leaf flag and a search text.
 * Categories are picked mostly by string key; categoryIdList is the only list of Long ids. The
 * class only stores and returns values; what a null field means is left to the code that reads the
 * condition.
 */
package cn.nordalix.bizcore.entity.condition;

import java.util.List;

public class CategoryFilterCondition {

    private String fatherKey;
    private List<String> fatherKeyList;
    private String categoryKey;
    private List<String> categoryKeyList;
    private String categoryKeyInPath;
    private List<String> categoryKeyInPathList;
    /**
     * A boxed Boolean, so it holds three states: true, false and null when never set.
     */
    private Boolean leaf;
    private String searchText;
    private List<String> rootCategoryKeyList;
    private List<Long> categoryIdList;

    public String getFatherKey() {
        return fatherKey;
    }

    public void setFatherKey(String fatherKey) {
        this.fatherKey = fatherKey;
    }

    public List<String> getFatherKeyList() {
        return fatherKeyList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getFatherKeyList; every other list setter here does the same.
     */
    public void setFatherKeyList(List<String> fatherKeyList) {
        this.fatherKeyList = fatherKeyList;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public List<String> getCategoryKeyList() {
        return categoryKeyList;
    }

    public void setCategoryKeyList(List<String> categoryKeyList) {
        this.categoryKeyList = categoryKeyList;
    }

    public String getCategoryKeyInPath() {
        return categoryKeyInPath;
    }

    public void setCategoryKeyInPath(String categoryKeyInPath) {
        this.categoryKeyInPath = categoryKeyInPath;
    }

    public List<String> getCategoryKeyInPathList() {
        return categoryKeyInPathList;
    }

    public void setCategoryKeyInPathList(List<String> categoryKeyInPathList) {
        this.categoryKeyInPathList = categoryKeyInPathList;
    }

    public Boolean getLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean leaf) {
        this.leaf = leaf;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public List<String> getRootCategoryKeyList() {
        return rootCategoryKeyList;
    }

    public void setRootCategoryKeyList(List<String> rootCategoryKeyList) {
        this.rootCategoryKeyList = rootCategoryKeyList;
    }

    public List<Long> getCategoryIdList() {
        return categoryIdList;
    }

    public void setCategoryIdList(List<Long> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }
}
