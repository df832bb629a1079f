/*
 * Collects the values of one issue save in a single object of boxed fields and two flags. Every
 * reference field starts null and has a plain getter and setter, so a caller sets only the fields
 * it means to change. The two boolean flags are primitives that start false and always hold a
 * value. Accessors keep the fields' underscored names, as in getPos_x and getIssue_reason_detail.
 */
package cn.nordalix.house.domain.issue;

import cn.nordalix.bizcore.db.dataobject.house.HouseTask;

/**
 * The fields of an issue being saved. A null field leaves the issue's value as it is (HouseIssueService.fillIssueFields).
 * isOnlyModifyMemoAudio marks a save that only adds voice memos; isModifyCheckItem one that changes the check item.
 */
public class SaveIssueInfo {
    private String uuid;
    /**
     * Holds the HouseTask object itself rather than its id, and the setter keeps whatever
     * reference it is given.
     */
    private HouseTask task;
    private String categoryKey;
    private String checkItemKey;
    /**
     * Boxed Long: null and 0 are different values here, and only null means unset.
     */
    private Long areaId;
    private String drawingMd5;
    /**
     * pos_x and pos_y are separate boxed Integers, so each can be null or set on its own, apart
     * from the other and from drawingMd5.
     */
    private Integer pos_x;
    private Integer pos_y;
    private Long issue_reason;
    private String issue_reason_detail;
    private String potential_risk;
    private String preventive_action_detail;
    private String issue_suggest;
    private Long repairTime;
    /**
     * Follower ids are one String field, unlike repairerId, which is a single Long.
     */
    private String repairerFollowerIds;
    private Long repairerId;
    private Integer status;
    private Integer condition;
    private Integer type;
    /**
     * refund_status is an Integer and refund_id a Long, set separately, so one can be given
     * without the other.
     */
    private Integer refund_status;
    private Long refund_id;
    /**
     * Primitive rather than boxed, so unlike the other fields it has no unset state and starts
     * false on every new object.
     */
    private boolean isOnlyModifyMemoAudio = false;
    /**
     * Same for this flag; both flags can be true at once, since nothing in this class keeps them
     * apart.
     */
    private boolean isModifyCheckItem = false;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns the stored task object itself, so changes made through it reach the same HouseTask.
     */
    public HouseTask getTask() {
        return task;
    }

    public void setTask(HouseTask task) {
        this.task = task;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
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

    public String getDrawingMd5() {
        return drawingMd5;
    }

    public void setDrawingMd5(String drawingMd5) {
        this.drawingMd5 = drawingMd5;
    }

    public Integer getPos_x() {
        return pos_x;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public Integer getPos_y() {
        return pos_y;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public Long getIssue_reason() {
        return issue_reason;
    }

    public void setIssue_reason(Long issue_reason) {
        this.issue_reason = issue_reason;
    }

    public String getIssue_reason_detail() {
        return issue_reason_detail;
    }

    public void setIssue_reason_detail(String issue_reason_detail) {
        this.issue_reason_detail = issue_reason_detail;
    }

    public String getPotential_risk() {
        return potential_risk;
    }

    public void setPotential_risk(String potential_risk) {
        this.potential_risk = potential_risk;
    }

    public String getPreventive_action_detail() {
        return preventive_action_detail;
    }

    public void setPreventive_action_detail(String preventive_action_detail) {
        this.preventive_action_detail = preventive_action_detail;
    }

    public String getIssue_suggest() {
        return issue_suggest;
    }

    public void setIssue_suggest(String issue_suggest) {
        this.issue_suggest = issue_suggest;
    }

    public Long getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(Long repairTime) {
        this.repairTime = repairTime;
    }

    public String getRepairerFollowerIds() {
        return repairerFollowerIds;
    }

    public void setRepairerFollowerIds(String repairerFollowerIds) {
        this.repairerFollowerIds = repairerFollowerIds;
    }

    public Long getRepairerId() {
        return repairerId;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCondition() {
        return condition;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(Integer refund_status) {
        this.refund_status = refund_status;
    }

    public Long getRefund_id() {
        return refund_id;
    }

    public void setRefund_id(Long refund_id) {
        this.refund_id = refund_id;
    }

    public boolean isOnlyModifyMemoAudio() {
        return isOnlyModifyMemoAudio;
    }

    /**
     * The setter drops the is prefix, in the JavaBeans style for a boolean whose getter is
     * isOnlyModifyMemoAudio.
     */
    public void setOnlyModifyMemoAudio(boolean onlyModifyMemoAudio) {
        isOnlyModifyMemoAudio = onlyModifyMemoAudio;
    }

    public boolean isModifyCheckItem() {
        return isModifyCheckItem;
    }

    public void setModifyCheckItem(boolean modifyCheckItem) {
        isModifyCheckItem = modifyCheckItem;
    }
}
