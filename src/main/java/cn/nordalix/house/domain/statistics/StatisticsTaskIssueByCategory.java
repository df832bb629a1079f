/*
 * Mutable entry with String key and father_key, a name, an issue_count, and is_leaf_node as an int
 * rather than a boolean; every field has a setter.
 */
package cn.nordalix.house.domain.statistics;

/**
 * The issue count of one category or check item of a task.
 */
public class StatisticsTaskIssueByCategory {
    private String key;
    /**
     * A String, so it is null when absent.
     */
    private String father_key;
    private String name;
    private int issue_count;
    /**
     * An int, so callers compare it with a number; it reads 0 when absent.
     */
    private int is_leaf_node;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFather_key() {
        return father_key;
    }

    public void setFather_key(String father_key) {
        this.father_key = father_key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIssue_count() {
        return issue_count;
    }

    public void setIssue_count(int issue_count) {
        this.issue_count = issue_count;
    }

    public int getIs_leaf_node() {
        return is_leaf_node;
    }

    public void setIs_leaf_node(int is_leaf_node) {
        this.is_leaf_node = is_leaf_node;
    }
}
