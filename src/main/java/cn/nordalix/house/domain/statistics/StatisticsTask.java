/*
 * Task row whose task_id, name and category_cls are read-only, plus an issueState slot that only
 * setIssueState fills, so it stays null until then.
 */
package cn.nordalix.house.domain.statistics;

/**
 * A task of the project statistics, with its issue state once loaded.
 */
public class StatisticsTask {
    private long task_id;
    private String name;
    private int category_cls;
    /**
     * CamelCase, unlike the other fields, and the only mutable one.
     */
    private StatisticsTaskIssueState issueState;

    public long getTask_id() {
        return task_id;
    }

    public String getName() {
        return name;
    }

    public int getCategory_cls() {
        return category_cls;
    }

    public StatisticsTaskIssueState getIssueState() {
        return issueState;
    }

    public void setIssueState(StatisticsTaskIssueState issueState) {
        this.issueState = issueState;
    }
}
