/*
 * Mutable holder with no logic: a BuildingTask reference, category and check item keys, an area
 * id, a position, reason, risk, action and suggestion texts, repair data, level, status,
 * condition, score, stage and type, plus two boolean flags. It does no checking or conversion;
 * every setter stores its argument as given and every getter returns the stored value.
 */
package cn.nordalix.building.domain.biz;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;

/**
 * Every reference-typed field starts as null and only the two flags start with a value, false;
 * callers can tell an unset field from a set one, but unboxing an unset Integer, Long or Double
 * into a primitive throws NullPointerException.
 */
public class SaveIssueInfo {
    private String uuid;
    /**
     * Holds the caller's BuildingTask object itself, so changes made to that task elsewhere are
     * visible through getTask.
     */
    private BuildingTask task;
    private String categoryKey;
    private String checkItemKey;
    private Long areaId;
    /**
     * The position is kept as two separate nullable Integers, so one coordinate can be set while
     * the other is still null.
     */
    private Integer pos_x;
    private Integer pos_y;
    /**
     * Snake_case fields keep snake_case accessors such as getIssue_reason, so renaming one of them
     * means renaming its getter, its setter and every call site.
     */
    private Long issue_reason;
    private String issue_reason_detail;
    private String potential_risk;
    private String preventive_action_detail;
    private String issue_suggest;
    private Long repairTime;
    /**
     * A single String rather than a list, so any splitting or joining of several ids is left to
     * the code that writes and reads it.
     */
    private String repairerFollowerIds;
    private Long repairerId;
    private Integer level;
    private Integer status;
    private Integer condition;
    private Double score;
    private String control_stage;
    private Integer type;
    // 是否仅修改了备注语音
    private boolean isOnlyModifyMemoAudio = false;
    // 是否修改了检查项
    private boolean isModifyCheckItem = false;

    public Long getAreaId() {
        return areaId;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public String getCheckItemKey() {
        return checkItemKey;
    }

    public Integer getCondition() {
        return condition;
    }

    public String getControl_stage() {
        return control_stage;
    }

    public Long getIssue_reason() {
        return issue_reason;
    }

    public String getIssue_reason_detail() {
        return issue_reason_detail;
    }

    public String getIssue_suggest() {
        return issue_suggest;
    }

    public Integer getLevel() {
        return level;
    }

    public Integer getPos_x() {
        return pos_x;
    }

    public Integer getPos_y() {
        return pos_y;
    }

    public String getPotential_risk() {
        return potential_risk;
    }

    public String getPreventive_action_detail() {
        return preventive_action_detail;
    }

    public Long getRepairTime() {
        return repairTime;
    }

    public String getRepairerFollowerIds() {
        return repairerFollowerIds;
    }

    public Long getRepairerId() {
        return repairerId;
    }

    public Double getScore() {
        return score;
    }

    public Integer getStatus() {
        return status;
    }

    public BuildingTask getTask() {
        return task;
    }

    public Integer getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The getter keeps the field's is prefix while the setter drops it, matching the JavaBeans
     * pattern for a boolean property named modifyCheckItem; renaming either side breaks that
     * pairing for tools that rely on it.
     */
    public boolean isModifyCheckItem() {
        return isModifyCheckItem;
    }

    public boolean isOnlyModifyMemoAudio() {
        return isOnlyModifyMemoAudio;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCheckItemKey(String checkItemKey) {
        this.checkItemKey = checkItemKey;
    }

    public void setCondition(Integer condition) {
        this.condition = condition;
    }

    public void setControl_stage(String control_stage) {
        this.control_stage = control_stage;
    }

    public void setIssue_reason(Long issue_reason) {
        this.issue_reason = issue_reason;
    }

    public void setIssue_reason_detail(String issue_reason_detail) {
        this.issue_reason_detail = issue_reason_detail;
    }

    public void setIssue_suggest(String issue_suggest) {
        this.issue_suggest = issue_suggest;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setModifyCheckItem(boolean modifyCheckItem) {
        isModifyCheckItem = modifyCheckItem;
    }

    /**
     * Only stores the flag; nothing here keeps it consistent with isModifyCheckItem, so both can
     * be true at once unless callers prevent it.
     */
    public void setOnlyModifyMemoAudio(boolean onlyModifyMemoAudio) {
        isOnlyModifyMemoAudio = onlyModifyMemoAudio;
    }

    public void setPos_x(Integer pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(Integer pos_y) {
        this.pos_y = pos_y;
    }

    public void setPotential_risk(String potential_risk) {
        this.potential_risk = potential_risk;
    }

    public void setPreventive_action_detail(String preventive_action_detail) {
        this.preventive_action_detail = preventive_action_detail;
    }

    public void setRepairTime(Long repairTime) {
        this.repairTime = repairTime;
    }

    public void setRepairerFollowerIds(String repairerFollowerIds) {
        this.repairerFollowerIds = repairerFollowerIds;
    }

    public void setRepairerId(Long repairerId) {
        this.repairerId = repairerId;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTask(BuildingTask task) {
        this.task = task;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
