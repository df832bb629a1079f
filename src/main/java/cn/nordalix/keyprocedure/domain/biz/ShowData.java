/*
 * Holds one list item as a plain mutable bean: each getter returns its field and each setter
 * stores its argument, with no checks or conversion, so a value comes back exactly as a caller set
 * it. The fields cover identity (id, uuid), kind and state (dataType, typ, status, roleType),
 * placement (areaId, task, checkItemKey), timing (updateAt, repairTime), the sender (senderId) and
 * content (desc, photoInfoList). Every field except uploadFlag is a reference type, so it reads as
 * null until a setter is called.
 */
package cn.nordalix.keyprocedure.domain.biz;

import cn.nordalix.bizbase.entity.PhotoInfo;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import java.util.List;

/**
 * One item of a task's data list (an issue, record, complete record, work task or check record) in the
 * form the lists show it; dataType names which.
 */
public class ShowData {
    /**
     * id and uuid are separate fields with separate setters, so setting one leaves the other as it
     * was.
     */
    private Long id;
    private String uuid;
    private String dataType;
    private Integer typ;
    private Integer status;
    private Integer roleType;
    private Long areaId;
    /**
     * Holds the task object itself, not its id: setTask stores the reference, so changes made
     * through getTask reach the same KeyProTask the caller passed in.
     */
    private KeyProTask task;
    private String checkItemKey;
    private Long updateAt;
    private Long senderId;
    /**
     * The only primitive field, so an item that never had setUploadFlag called reads 0, while the
     * Integer and Long fields read null.
     */
    private int uploadFlag;
    /**
     * A Long like updateAt, so "no repair time" is null and stays apart from a time of 0.
     */
    private Long repairTime;
    private String desc;
    /**
     * setPhotoInfoList stores the list reference and getPhotoInfoList returns that same list, so
     * adding to or clearing it changes this item's photos.
     */
    private List<PhotoInfo> photoInfoList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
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

    public Long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Long updateAt) {
        this.updateAt = updateAt;
    }

    public Long getSenderId() {
        return senderId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public Long getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(Long repairTime) {
        this.repairTime = repairTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<PhotoInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public void setPhotoInfoList(List<PhotoInfo> photoInfoList) {
        this.photoInfoList = photoInfoList;
    }
}
