/*
 * Holds the criteria of a patrol issue query as nullable fields, each with plain getters and
 * setters that store values as given. Several criteria come as a single-value field and a separate
 * list field, and setting one leaves the other untouched. clone gives callers a copy to adjust for
 * a second query without changing the first.
 */
package cn.nordalix.polling.entity.condition;

import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * The criteria of a patrol issue query (PollingIssueService.countIssues/queryIssues): every field starts
 * null, and a null field adds no condition.
 */
public class PollingIssueFilterCondition implements Cloneable {
    /**
     * Boxed types let null mean "not set" rather than 0 or false.
     */
    private Long taskId;
    private String zoneUuid;
    private List<String> issueUuids;
    private Integer status;
    /**
     * This field is independent of status; setting both keeps both values.
     */
    private List<Integer> statusList;
    private String categoryKey;
    private List<String> categoryKeyList;
    private String categoryKeyInPath;
    private List<String> categoryKeyInPathList;
    private Long areaId;
    private List<Long> areaIdList;
    private Long areaIdInPath;
    private List<Long> areaIdInPathList;
    private Long repairTimeBegin;
    private Long repairTimeEnd;
    private Boolean repairEmpty;
    private Long repairerId;
    private Boolean uploadFlag;
    /**
     * limit and offset are separate nullable values, so either can be set without the other.
     */
    private Integer limit;
    private Integer offset;
    /**
     * The order column is a greenDAO Property, and the direction travels as a separate String.
     */
    private Property orderProperty;
    private String orderAscOrDesc;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }

    public List<String> getIssueUuids() {
        return issueUuids;
    }

    public void setIssueUuids(List<String> issueUuids) {
        // The list reference is stored as given, not copied, so later changes to the caller's list
        // show up in this condition.
        this.issueUuids = issueUuids;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<Integer> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<Integer> statusList) {
        this.statusList = statusList;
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

    public Long getAreaId() {
        return areaId;
    }

    public List<Long> getAreaIdList() {
        return areaIdList;
    }

    public Long getAreaIdInPath() {
        return areaIdInPath;
    }

    public void setAreaIdInPath(Long areaIdInPath) {
        this.areaIdInPath = areaIdInPath;
    }

    public List<Long> getAreaIdInPathList() {
        return areaIdInPathList;
    }

    public void setAreaIdInPathList(List<Long> areaIdInPathList) {
        this.areaIdInPathList = areaIdInPathList;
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

    public Boolean getRepairEmpty() {
        return repairEmpty;
    }

    public void setRepairEmpty(Boolean repairEmpty) {
        this.repairEmpty = repairEmpty;
    }

    public Long getRepairerId() {
        return repairerId;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
    }

    public Boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(Boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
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

    public Property getOrderProperty() {
        return orderProperty;
    }

    public void setOrderProperty(Property orderProperty) {
        this.orderProperty = orderProperty;
    }

    public String getOrderAscOrDesc() {
        return orderAscOrDesc;
    }

    public void setOrderAscOrDesc(String orderAscOrDesc) {
        this.orderAscOrDesc = orderAscOrDesc;
    }

    /**
     * The return type is narrowed to this class so callers need no cast.
     */
    @Override
    public PollingIssueFilterCondition clone() {
        try {
            // Object.clone copies field references, so lists and the Property are shared. Calling
            // setStatusList on the copy leaves the original alone, but adding to a shared list
            // changes both.
            return (PollingIssueFilterCondition) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; wrapping it spares
            // callers a checked exception.
            throw new AssertionError(e);
        }
    }
}
