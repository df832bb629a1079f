/*
 * Carries the options of one task query as fields with plain accessors; clone gives an independent
 * copy, so a caller can change one copy without touching the other. A fresh instance has every
 * object field null and its primitives 0 or false, so nothing is selected until a setter is
 * called. The screen's own area and category (areaIdInPath, categoryKeyInPath) and the filter
 * view's (filterViewAreaIdInPath, filterViewCategoryKeyInPath) are separate fields, so setting one
 * pair leaves the other pair unchanged.
 */
package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.keyprocedure.domain.enumeration.BatchCheckStatusEnum;
import cn.nordalix.keyprocedure.domain.enumeration.TaskFilterStatusEnum;

/**
 * What a task query filters on (KeyProTaskService.applyFilter): each field set adds its condition; the
 * filter view's area and category are kept apart from the screen's own, so both apply.
 */
public class TaskFilterCondition implements Cloneable {
    private Long projectId;
    /**
     * areaId and areaIdInPath are independent fields; setting either one leaves the other as it
     * was.
     */
    private Long areaId;
    private Long areaIdInPath;
    private String categoryKey;
    private String categoryKeyInPath;
    private Long filterViewAreaIdInPath;
    private String filterViewCategoryKeyInPath;
    /**
     * Both status enums stay null until set, so "no status chosen" is null rather than a
     * particular constant.
     */
    private TaskFilterStatusEnum taskFilterStatusEnum;
    private BatchCheckStatusEnum batchCheckStatusEnum;
    /**
     * A primitive, so an unset count reads as 0.
     */
    private int roleTypeCount;
    /**
     * limit and offset are Integer, so "no paging" is null and stays apart from an explicit 0.
     */
    private Integer limit;
    private Integer offset;
    /**
     * Both flags default to false, so sorting and grouping happen only after the setters turn them
     * on.
     */
    private boolean sortByUpdateAt;
    private boolean groupByCategory;

    @Override
    public TaskFilterCondition clone() {
        try {
            // A shallow copy is enough: every reference field is a Long, a String or an enum
            // constant, none of which can be changed, so altering a field on the copy never
            // reaches the original.
            return (TaskFilterCondition) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reachable while the class implements Cloneable; the AssertionError reports it if
            // that ever changes.
            throw new AssertionError(e);
        }
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Long getAreaIdInPath() {
        return areaIdInPath;
    }

    public void setAreaIdInPath(Long areaIdInPath) {
        this.areaIdInPath = areaIdInPath;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getCategoryKeyInPath() {
        return categoryKeyInPath;
    }

    public void setCategoryKeyInPath(String categoryKeyInPath) {
        this.categoryKeyInPath = categoryKeyInPath;
    }

    public Long getFilterViewAreaIdInPath() {
        return filterViewAreaIdInPath;
    }

    public void setFilterViewAreaIdInPath(Long filterViewAreaIdInPath) {
        this.filterViewAreaIdInPath = filterViewAreaIdInPath;
    }

    public String getFilterViewCategoryKeyInPath() {
        return filterViewCategoryKeyInPath;
    }

    public void setFilterViewCategoryKeyInPath(String filterViewCategoryKeyInPath) {
        this.filterViewCategoryKeyInPath = filterViewCategoryKeyInPath;
    }

    public TaskFilterStatusEnum getTaskFilterStatusEnum() {
        return taskFilterStatusEnum;
    }

    public void setTaskFilterStatusEnum(TaskFilterStatusEnum taskFilterStatusEnum) {
        this.taskFilterStatusEnum = taskFilterStatusEnum;
    }

    public BatchCheckStatusEnum getBatchCheckStatusEnum() {
        return batchCheckStatusEnum;
    }

    public void setBatchCheckStatusEnum(BatchCheckStatusEnum batchCheckStatusEnum) {
        this.batchCheckStatusEnum = batchCheckStatusEnum;
    }

    public int getRoleTypeCount() {
        return roleTypeCount;
    }

    public void setRoleTypeCount(int roleTypeCount) {
        this.roleTypeCount = roleTypeCount;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public boolean isSortByUpdateAt() {
        return sortByUpdateAt;
    }

    public void setSortByUpdateAt(boolean sortByUpdateAt) {
        this.sortByUpdateAt = sortByUpdateAt;
    }

    public boolean isGroupByCategory() {
        return groupByCategory;
    }

    public void setGroupByCategory(boolean groupByCategory) {
        this.groupByCategory = groupByCategory;
    }
}
