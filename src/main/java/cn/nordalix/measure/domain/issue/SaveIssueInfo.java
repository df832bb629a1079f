/*
 * Plain holder of an issue's values, filled through setters and read back through getters, with no
 * checking or defaulting of its own. Every field is a reference type, so an unset value stays null
 * and can be told apart from zero or false. The task is carried as a whole MeasureTask object, not
 * as an id.
 */
package cn.nordalix.measure.domain.issue;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;

/**
 * The values of an issue to create (no uuid) or to change (uuid); a null value is left as it is.
 */
public class SaveIssueInfo {
    /**
     * No constructor sets it; only setUuid fills it, so a new instance starts with no uuid.
     */
    private String uuid;
    private MeasureTask task;
    private String categoryKey;
    private String zone_uuid;
    private String region_uuid;
    private Long squad_id;
    private Long areaId;
    private Integer type;
    private Integer condition;
    private Integer status;
    /**
     * Kept apart from status; setting either one leaves the other as it was.
     */
    private Integer check_status;
    /**
     * A value of 0, which is Constants.NO_REPAIRER_ID, is a real value meaning "no repairer" and
     * is not the same as null.
     */
    private Long repairerId;
    private Long repairTime;
    /**
     * close_time and close_user have getters but no setters, so on any instance filled only
     * through this class's methods they read null.
     */
    private Long close_time;
    private Long close_user;
    /**
     * posX and posY are boxed, so a missing position stays distinct from the point 0,0.
     */
    private Integer posX;
    private Integer posY;
    private Long endOn;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public MeasureTask getTask() {
        return task;
    }

    public void setTask(MeasureTask task) {
        this.task = task;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public String getZone_uuid() {
        return zone_uuid;
    }

    public void setZone_uuid(String zone_uuid) {
        this.zone_uuid = zone_uuid;
    }

    public String getRegion_uuid() {
        return region_uuid;
    }

    public void setRegion_uuid(String region_uuid) {
        this.region_uuid = region_uuid;
    }

    public Long getSquad_id() {
        return squad_id;
    }

    public void setSquad_id(Long squad_id) {
        this.squad_id = squad_id;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCheck_status() {
        return check_status;
    }

    public void setCheck_status(Integer check_status) {
        this.check_status = check_status;
    }

    public Long getRepairerId() {
        return repairerId;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
    }

    public Long getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(Long repairTime) {
        this.repairTime = repairTime;
    }

    public Long getClose_time() {
        return close_time;
    }

    public Long getClose_user() {
        return close_user;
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

    public Long getEndOn() {
        return endOn;
    }

    public void setEndOn(Long endOn) {
        this.endOn = endOn;
    }
}
