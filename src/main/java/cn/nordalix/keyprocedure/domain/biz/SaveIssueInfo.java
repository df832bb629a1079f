/*
 * Gathers, as one argument, the values needed to create or update an issue or record: the task
 * object, the check item key and area, a position, and the state fields. Every field is a nullable
 * boxed type with a plain getter and setter, so null can stand for "not given".
 */
package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;

/**
 * What the issue screen hands over to save an issue or record of a task: a new one when uuid is empty,
 * otherwise the stored one with each non-null field overwritten.
 */
public class SaveIssueInfo {
    private String uuid;
    /**
     * Holds the whole task object rather than only its id, so the saver can read any task field it
     * needs.
     */
    private KeyProTask task;
    private String checkItemKey;
    private Long areaId;
    /**
     * posX and posY are boxed, so an unset position stays null instead of reading as 0,0.
     */
    private Integer posX;
    private Integer posY;
    private Integer typ;
    private Integer status;
    private Integer roleType;
    private Long repairerId;
    /**
     * A boxed Long, so an unset time is null and stays distinct from a time value of 0.
     */
    private Long planEndOnTime;
    private Integer condition;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public KeyProTask getTask() {
        return task;
    }

    public void setTask(KeyProTask task) {
        this.task = task;
    }

    public String getCheckItemKey() {
        return checkItemKey;
    }

    public void setCheckItemKey(String checkItemKey) {
        this.checkItemKey = checkItemKey;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Integer getPosX() {
        return posX;
    }

    public void setPosX(Integer posX) {
        this.posX = posX;
    }

    public Integer getPosY() {
        return posY;
    }

    public void setPosY(Integer posY) {
        this.posY = posY;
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

    public Integer getRoleType() {
        return roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public Long getRepairerId() {
        return repairerId;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
    }

    public Long getPlanEndOnTime() {
        return planEndOnTime;
    }

    public void setPlanEndOnTime(Long planEndOnTime) {
        this.planEndOnTime = planEndOnTime;
    }

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }
}
