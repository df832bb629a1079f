/*
 * Task id, name and a boxed category_cls, with issueState attached afterwards through its setter;
 * until then getIssueState returns null, so callers check it first.
 */
package cn.nordalix.building.domain.statistics;

/**
 * A task of the project statistics, with its issue state once loaded.
 */
public class StatisticsTask {
    private long id;
    private String name;
    /**
     * Boxed Integer, so a missing class stays null rather than 0.
     */
    private Integer category_cls;
    private StatisticsTaskIssueState issueState;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public StatisticsTaskIssueState getIssueState() {
        return issueState;
    }

    public void setIssueState(StatisticsTaskIssueState issueState) {
        this.issueState = issueState;
    }
}
