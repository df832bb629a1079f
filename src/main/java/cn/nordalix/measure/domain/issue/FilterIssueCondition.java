/*
 * Holds an issue query's restrictions in boxed fields and lists, so null can mean unset. setStatus
 * and setZoneUuid wrap a single value in a one-element list. resetCondition clears the
 * filter-screen part while the query's scope stays, and clone gives a shallow copy that can be
 * changed on its own before a new query.
 */
package cn.nordalix.measure.domain.issue;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * What an issue query asks for. A null value sets no restriction; IssueManager turns the values into
 * the query's where clauses. The issue filter screen edits the part that resetCondition clears.
 */
public class FilterIssueCondition implements Serializable, Cloneable {
    /**
     * Task and user are not touched by resetCondition, so a reset keeps the query on the same task
     * and user.
     */
    private Long taskId;
    private Long userId;
    private Long taskFilterId;
    private Long areaId;
    private List<Long> areaIdList;
    private Long areaIdInPath;
    private String categoryKey;
    private List<String> categoryKeyList;
    private String categoryKeyInPath;
    private List<String> categoryKeyInPathList;
    private String regionUuid;
    /**
     * Has no list setter of its own; only setZoneUuid fills it, and always with one uuid or null.
     */
    private List<String> zoneUuidList;
    private Long squadId;
    private Long filterRepairerId;
    /**
     * status and statusList are both kept: setStatus sets the two together, while setStatusList
     * changes only the list, so getStatus then keeps whatever it held before.
     */
    private Integer status;
    private List<Integer> statusList;
    private Boolean repairEmpty;
    private Long repairTimeBegin;
    private Long repairTimeEnd;
    /**
     * offset and limit are boxed; null leaves both the start and the number of rows unset.
     */
    private Integer offset;
    private Integer limit;
    private Boolean orderByUpdateAt;

    /**
     * Clears what the filter screen sets: status, squad, check items, repair time and repairer.
     */
    public void resetCondition() {
        // Task, user, area, region, zone, single category key, paging and ordering are not
        // touched, so the reset narrows nothing about which task's issues are queried.
        status = null;
        statusList = null;
        squadId = null;
        // Only the list form is cleared; a categoryKeyInPath set as a single key survives the
        // reset.
        categoryKeyInPathList = null;
        repairEmpty = null;
        repairTimeBegin = null;
        repairTimeEnd = null;
        filterRepairerId = null;
    }

    /**
     * super.clone copies the field values, so lists are shared between the copy and the original;
     * replacing a list through a setter on the copy leaves the original alone, but changing a
     * shared list's contents would show in both.
     */
    @Override
    public FilterIssueCondition clone() {
        try {
            return (FilterIssueCondition) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so Object.clone cannot throw here; the
            // AssertionError marks that path as unreachable.
            throw new AssertionError(e);
        }
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getTaskFilterId() {
        return taskFilterId;
    }

    public void setTaskFilterId(Long taskFilterId) {
        this.taskFilterId = taskFilterId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public List<Long> getAreaIdList() {
        return areaIdList;
    }

    public void setAreaIdList(List<Long> areaIdList) {
        this.areaIdList = areaIdList;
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

    public String getRegionUuid() {
        return regionUuid;
    }

    public void setRegionUuid(String regionUuid) {
        this.regionUuid = regionUuid;
    }

    public List<String> getZoneUuidList() {
        return zoneUuidList;
    }

    /**
     * Restricts the query to the issues of one zone.
     */
    public void setZoneUuid(String zoneUuid) {
        // Passing null clears the zone restriction; a uuid such as "z1" becomes the one-element
        // list ["z1"], which Collections.singletonList makes unmodifiable.
        this.zoneUuidList = zoneUuid == null ? null : Collections.singletonList(zoneUuid);
    }

    public Long getSquadId() {
        return squadId;
    }

    public void setSquadId(Long squadId) {
        this.squadId = squadId;
    }

    public Long getFilterRepairerId() {
        return filterRepairerId;
    }

    public void setFilterRepairerId(Long filterRepairerId) {
        this.filterRepairerId = filterRepairerId;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Restricts the query to one issue status (null: any status).
     */
    public void setStatus(Integer status) {
        this.status = status;
        // For example setStatus(3) leaves status 3 and statusList [3], and setStatus(null) leaves
        // both null; the list is unmodifiable, so callers must replace it rather than add to it.
        this.statusList = status == null ? null : Collections.singletonList(status);
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
    }

    public Boolean getRepairEmpty() {
        return repairEmpty;
    }

    public void setRepairEmpty(Boolean repairEmpty) {
        this.repairEmpty = repairEmpty;
    }

    public Long getRepairTimeBegin() {
        return repairTimeBegin;
    }

    public void setRepairTimeBegin(Long repairTimeBegin) {
        this.repairTimeBegin = repairTimeBegin;
    }

    public Long getRepairTimeEnd() {
        return repairTimeEnd;
    }

    public void setRepairTimeEnd(Long repairTimeEnd) {
        this.repairTimeEnd = repairTimeEnd;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Boolean getOrderByUpdateAt() {
        return orderByUpdateAt;
    }

    public void setOrderByUpdateAt(Boolean orderByUpdateAt) {
        this.orderByUpdateAt = orderByUpdateAt;
    }
}
