/*
 * One node of a category or check-item tree in flat form: key identifies it, father_key holds its
 * parent's key, and is_end ends the chain. Every field but is_end has a setter, so names, links
 * and counts can be rebuilt in code.
 */
package cn.nordalix.building.domain.statistics;

import java.io.Serializable;

/**
 * Issue count of one category or check item; is_end marks the last level.
 */
public class StatisticsTaskIssueByCategory implements Serializable {
    private String key;
    private String father_key;
    private String name;
    private int issue_count;
    /**
     * With no setter, an entry built in code rather than filled from outside always reads false.
     */
    private boolean is_end;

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

    public boolean isIs_end() {
        return is_end;
    }
}
