/*
 * Collects the filter, paging and ordering settings for one data query as mutable fields. Single
 * values are nullable boxed types. The data type and role type lists start as empty ArrayLists, so
 * readers can iterate them without a null check. clone gives a copy whose lists can be changed
 * without touching the original, so one base condition can be varied per query. setDataType and
 * setRoleType replace the whole list rather than adding to it.
 */
package cn.nordalix.keyprocedure.domain.biz;

import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a query of a task's data (issues, records, complete records, work tasks, check records) filters
 * on. The data types ("ISSUE", "RECORD", "COMPLETE_RECORD", "WORK_TASK", "CHECK_RECORD", "ALL") and the
 * role types are lists; an empty list filters nothing.
 */
public class DataFilterCondition implements Cloneable {
    private Long projectId;
    private Long taskId;
    private Long areaId;
    private Long areaIdInPath;
    private String checkItemKey;
    private CategoryCheckItemNode categoryCheckItemNode;
    /**
     * Starts empty rather than null. setDataTypeList stores the caller's list object itself, so
     * later changes the caller makes to that list show here.
     */
    private List<String> dataTypeList = new ArrayList<>();
    private List<Integer> roleTypeList = new ArrayList<>();
    private Integer typ;
    private Integer status;
    /**
     * Nullable, unlike the two lists above, so readers must check it; clone copies it only when
     * set.
     */
    private List<Integer> statusList;
    private Long repairerId;
    private Long repairTimeBegin;
    private Long repairTimeEnd;
    private Boolean repairEmpty;
    private Boolean unUpload;
    private Integer limit;
    private Integer offset;
    /**
     * A greenDAO Property naming the column to sort by, read together with orderAscOrDesc. Like
     * limit and offset above, it is null when not given.
     */
    private Property orderProperty;
    private String orderAscOrDesc;

    /**
     * super.clone copies every field by reference, so the lists are then replaced with fresh
     * ArrayLists holding the same elements. Without that, adding a data type to the copy would
     * also change the original. Other reference fields, such as categoryCheckItemNode and
     * orderProperty, stay shared between both objects.
     */
    @Override
    public DataFilterCondition clone() {
        try {
            DataFilterCondition copy = (DataFilterCondition) super.clone();
            copy.dataTypeList = new ArrayList<>(dataTypeList);
            copy.roleTypeList = new ArrayList<>(roleTypeList);
            // statusList may be null, and new ArrayList<>(null) would throw, so a null list stays
            // null in the copy.
            if (statusList != null) {
                copy.statusList = new ArrayList<>(statusList);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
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

    public String getCheckItemKey() {
        return checkItemKey;
    }

    public void setCheckItemKey(String checkItemKey) {
        this.checkItemKey = checkItemKey;
    }

    public CategoryCheckItemNode getCategoryCheckItemNode() {
        return categoryCheckItemNode;
    }

    public void setCategoryCheckItemNode(CategoryCheckItemNode categoryCheckItemNode) {
        this.categoryCheckItemNode = categoryCheckItemNode;
    }

    public List<String> getDataTypeList() {
        return dataTypeList;
    }

    public void setDataTypeList(List<String> dataTypeList) {
        this.dataTypeList = dataTypeList;
    }

    /**
     * Only this one data type.
     */
    public void setDataType(String dataType) {
        // Collections.singletonList is immutable, so it is wrapped in an ArrayList to keep the
        // list open to later add calls. For example, setDataType("ISSUE") leaves exactly ["ISSUE"]
        // and drops any earlier types.
        this.dataTypeList = new ArrayList<>(Collections.singletonList(dataType));
    }

    public List<Integer> getRoleTypeList() {
        return roleTypeList;
    }

    public void setRoleTypeList(List<Integer> roleTypeList) {
        this.roleTypeList = roleTypeList;
    }

    /**
     * Only this one role type.
     */
    public void setRoleType(Integer roleType) {
        // Same wrapping as setDataType, here for role types; any earlier role types are dropped.
        this.roleTypeList = new ArrayList<>(Collections.singletonList(roleType));
    }

    public Integer getTyp() {
        return typ;
    }

    public void setTyp(Integer typ) {
        this.typ = typ;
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

    public Long getRepairerId() {
        return repairerId;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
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

    public Boolean getUnUpload() {
        return unUpload;
    }

    public void setUnUpload(Boolean unUpload) {
        this.unUpload = unUpload;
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
}
