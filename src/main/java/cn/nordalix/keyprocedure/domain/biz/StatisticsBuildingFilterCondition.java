/*
 * Holds the two filter choices and lets a caller take a copy with clone and ask whether a category
 * is picked.
 */
package cn.nordalix.keyprocedure.domain.biz;

/**
 * The building statistics filter: the project and the category picked.
 */
public class StatisticsBuildingFilterCondition implements Cloneable {
    private Long projectId;
    private String categoryKey;

    @Override
    public StatisticsBuildingFilterCondition clone() {
        try {
            // A shallow copy is enough because both fields are immutable Long and String values.
            return (StatisticsBuildingFilterCondition) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Looks only at the category: a condition with a projectId but no categoryKey reports false.
     */
    public boolean isAnyConditionSelected() {
        return categoryKey != null;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }
}
