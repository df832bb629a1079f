/*
 * Serializable bundle of filter inputs. The task id and role type list are fixed at construction.
 * The care flag, quick filter text, issue uuid list and category key path list are set afterwards.
 * Fields that are never set stay null, or false for the care flag.
 */
package cn.nordalix.polling.entity.config;

import java.io.Serializable;
import java.util.List;

public class BuildIssueConditionConfig implements Serializable {
    private Long taskId;
    private List<Integer> roleTypeList;
    private boolean isCare;
    private String quickFilter;
    private List<String> issueUuids;
    private List<String> categoryKeysInPath;

    public BuildIssueConditionConfig(Long taskId, List<Integer> roleTypeList) {
        this.taskId = taskId;
        this.roleTypeList = roleTypeList;
    }

    public List<String> getCategoryKeysInPath() {
        return categoryKeysInPath;
    }

    public List<String> getIssueUuids() {
        return issueUuids;
    }

    public String getQuickFilter() {
        return quickFilter;
    }

    public List<Integer> getRoleTypeList() {
        return roleTypeList;
    }

    public Long getTaskId() {
        return taskId;
    }

    public boolean isCare() {
        return isCare;
    }

    public void setCare(boolean care) {
        isCare = care;
    }

    /**
     * The setter name differs from the getter getCategoryKeysInPath, but both use the same field.
     */
    public void setCategoryKeyInPathList(List<String> categoryKeysInPath) {
        this.categoryKeysInPath = categoryKeysInPath;
    }

    public void setIssueUuids(List<String> issueUuids) {
        this.issueUuids = issueUuids;
    }

    public void setQuickFilter(String quickFilter) {
        this.quickFilter = quickFilter;
    }
}
