/*
 * Mutable holder of optional query settings: a status, a status list, responsible and task ids, an
 * attribute, an upload flag, an order property with a direction string, and limit and offset.
 * Wrapper types let an unset value stay null instead of zero. clone() copies the object and gives
 * the copy its own status list, so changing one list leaves the other unchanged.
 */
package cn.nordalix.routing.entity.condition;

import cn.nordalix.util.common.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class IssueFilterCondition implements Cloneable {
    private Integer status;
    private Long responsibleId;
    private Long taskId;
    private Integer attribute;
    private Property orderProperty;
    private String orderAscOrDesc;
    private List<Integer> statusList;
    private Integer limit = null;
    private Integer offset = null;
    private Boolean uploadFlag;

    public Integer getAttribute() {
        return attribute;
    }

    public void setAttribute(Integer attribute) {
        this.attribute = attribute;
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

    public String getOrderAscOrDesc() {
        return orderAscOrDesc;
    }

    public void setOrderAscOrDesc(String orderAscOrDesc) {
        this.orderAscOrDesc = orderAscOrDesc;
    }

    public Property getOrderProperty() {
        return orderProperty;
    }

    public void setOrderProperty(Property orderProperty) {
        this.orderProperty = orderProperty;
    }

    public Long getResponsibleId() {
        return responsibleId;
    }

    public void setResponsibleId(Long responsibleId) {
        this.responsibleId = responsibleId;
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

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(Boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    @Override
    public IssueFilterCondition clone() {
        try {
            // copy the status list so the clone does not share it with this condition
            List<Integer> mList = new ArrayList<>();
            // When ListUtils.isEmpty reports the source as empty, the copy still gets this new
            // empty list rather than the original reference.
            if (!ListUtils.isEmpty(statusList)) {
                mList.addAll(statusList);
            }
            // Object.clone copies fields shallowly, so orderProperty stays shared between both
            // objects, and the status list reference it copied is replaced on the next line.
            IssueFilterCondition clone = (IssueFilterCondition) super.clone();
            clone.setStatusList(mList);
            return clone;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure prints the stack trace and returns null, so callers of clone must expect
            // a null result.
            return null;
        }
    }
}
