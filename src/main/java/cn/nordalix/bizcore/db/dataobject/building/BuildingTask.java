/*
 * Holds one building task's settings as mutable fields. They are set either by a 30-argument
 * constructor that assigns every field, or by the no-arg constructor followed by setters. The one
 * derived value is getAreaTypeList, which runs the area_type string through SqlUtils.parseIntIds
 * on every call. Alongside the task data the class carries need_update, had_update,
 * forbidden_by_user and last_sync_time, which are read and written through accessors like the rest
 * and have no logic here.
 */
package cn.nordalix.bizcore.db.dataobject.building;

import cn.nordalix.bizcore.db.session.SqlUtils;

import java.util.List;

public class BuildingTask {
    /**
     * task_id is a boxed Long while project_id is a primitive long. task_id can be null, for
     * example after the no-arg constructor, whereas project_id is 0 until set.
     */
    private Long task_id;

    private long project_id;

    private String name;

    /**
     * status is a primitive int, so it is never null and defaults to 0. setStatus likewise takes
     * an int, so passing a null Integer unboxes and throws NullPointerException at the call site.
     */
    private int status;

    private Integer category_cls;

    private String root_category_key;

    /**
     * area_ids and area_type are kept as raw strings. Only area_type has a parsed form here,
     * through getAreaTypeList, and area_ids is returned exactly as stored.
     */
    private String area_ids;

    private String area_type;

    private Integer repairer_refund_permission;

    private Integer repairer_follower_permission;

    /**
     * 不再启用
     */
    @Deprecated
    private Integer repaired_picture_status;

    private Integer checker_approve_permission;

    /**
     * Each desc_status and default_desc pair is stored side by side with no check tying the two
     * together, and this class does not interpret the status values.
     */
    private Integer issue_desc_status;
    private String issue_default_desc;
    private Integer repair_desc_status;
    private String repair_default_desc;
    private Integer approve_desc_status;
    private String approve_default_desc;

    private Long plan_begin_on;

    private Long plan_end_on;

    private Long update_at;

    private Long delete_at;

    private Integer checker_withdraw_permission;
    private Integer repairer_rule;
    private Integer checker_squad_permission;
    private Integer checker_cancel_permission;

    /**
     * These three flags are primitive booleans, so they default to false under the no-arg
     * constructor and cannot hold null; last_sync_time below is boxed and starts null.
     */
    private boolean need_update;
    private boolean had_update;
    private boolean forbidden_by_user;
    private Long last_sync_time;

    /**
     * Arguments are assigned positionally in field-declaration order. Many neighbours share a
     * type, such as plan_begin_on, plan_end_on, update_at and delete_at (all Long) or the run of
     * Integer permissions. Passing two of these in the wrong order still compiles and silently
     * swaps their values.
     */
    public BuildingTask(Long task_id, long project_id, String name, int status, Integer category_cls, String root_category_key, String area_ids, String area_type, Integer repairer_refund_permission, Integer repairer_follower_permission, Integer repaired_picture_status, Integer checker_approve_permission, Integer issue_desc_status, String issue_default_desc, Integer repair_desc_status, String repair_default_desc, Integer approve_desc_status, String approve_default_desc, Long plan_begin_on, Long plan_end_on, Long update_at, Long delete_at, Integer checker_withdraw_permission, Integer repairer_rule, Integer checker_squad_permission, Integer checker_cancel_permission, boolean need_update, boolean had_update, boolean forbidden_by_user, Long last_sync_time) {
        this.task_id = task_id;
        this.project_id = project_id;
        this.name = name;
        this.status = status;
        this.category_cls = category_cls;
        this.root_category_key = root_category_key;
        this.area_ids = area_ids;
        this.area_type = area_type;
        this.repairer_refund_permission = repairer_refund_permission;
        this.repairer_follower_permission = repairer_follower_permission;
        // The deprecated repaired_picture_status is still copied in, so it round-trips through
        // this constructor, its getter and its setter like any other field.
        this.repaired_picture_status = repaired_picture_status;
        this.checker_approve_permission = checker_approve_permission;
        this.issue_desc_status = issue_desc_status;
        this.issue_default_desc = issue_default_desc;
        this.repair_desc_status = repair_desc_status;
        this.repair_default_desc = repair_default_desc;
        this.approve_desc_status = approve_desc_status;
        this.approve_default_desc = approve_default_desc;
        this.plan_begin_on = plan_begin_on;
        this.plan_end_on = plan_end_on;
        this.update_at = update_at;
        this.delete_at = delete_at;
        this.checker_withdraw_permission = checker_withdraw_permission;
        this.repairer_rule = repairer_rule;
        this.checker_squad_permission = checker_squad_permission;
        this.checker_cancel_permission = checker_cancel_permission;
        this.need_update = need_update;
        this.had_update = had_update;
        this.forbidden_by_user = forbidden_by_user;
        this.last_sync_time = last_sync_time;
    }

    public String getApprove_default_desc() {
        return approve_default_desc;
    }

    public Integer getApprove_desc_status() {
        return approve_desc_status;
    }

    /**
     * Parses area_type afresh on each call and caches nothing, so a change made through
     * setArea_type shows on the next call. A caller reading it in a loop pays for the parse each
     * time.
     */
    public List<Integer> getAreaTypeList() {
        return SqlUtils.parseIntIds(area_type);
    }

    public String getArea_ids() {
        return area_ids;
    }

    public String getArea_type() {
        return area_type;
    }

    public Integer getCategory_cls() {
        return category_cls;
    }

    public Integer getChecker_approve_permission() {
        return checker_approve_permission;
    }

    public Integer getChecker_cancel_permission() {
        return checker_cancel_permission;
    }

    public Integer getChecker_squad_permission() {
        return checker_squad_permission;
    }

    public Integer getChecker_withdraw_permission() {
        return checker_withdraw_permission;
    }

    public Long getDelete_at() {
        return delete_at;
    }

    public boolean getForbidden_by_user() {
        return forbidden_by_user;
    }

    public boolean getHad_update() {
        return had_update;
    }

    public String getIssue_default_desc() {
        return issue_default_desc;
    }

    public Integer getIssue_desc_status() {
        return issue_desc_status;
    }

    public Long getLast_sync_time() {
        return last_sync_time;
    }

    public String getName() {
        return name;
    }

    public boolean getNeed_update() {
        return need_update;
    }

    public Long getPlan_begin_on() {
        return plan_begin_on;
    }

    public Long getPlan_end_on() {
        return plan_end_on;
    }

    /**
     * Returns the primitive long, so callers get 0 rather than null for a task whose project was
     * never set.
     */
    public long getProject_id() {
        return project_id;
    }

    public String getRepair_default_desc() {
        return repair_default_desc;
    }

    public Integer getRepair_desc_status() {
        return repair_desc_status;
    }

    public Integer getRepaired_picture_status() {
        return repaired_picture_status;
    }

    public Integer getRepairer_follower_permission() {
        return repairer_follower_permission;
    }

    public Integer getRepairer_refund_permission() {
        return repairer_refund_permission;
    }

    public Integer getRepairer_rule() {
        return repairer_rule;
    }

    public String getRoot_category_key() {
        return root_category_key;
    }

    public int getStatus() {
        return status;
    }

    public Long getTask_id() {
        return task_id;
    }

    public Long getUpdate_at() {
        return update_at;
    }

    public void setApprove_default_desc(String approve_default_desc) {
        this.approve_default_desc = approve_default_desc;
    }

    public void setApprove_desc_status(Integer approve_desc_status) {
        this.approve_desc_status = approve_desc_status;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public void setArea_type(String area_type) {
        this.area_type = area_type;
    }

    public void setCategory_cls(Integer category_cls) {
        this.category_cls = category_cls;
    }

    public void setChecker_approve_permission(Integer checker_approve_permission) {
        this.checker_approve_permission = checker_approve_permission;
    }

    public void setChecker_cancel_permission(Integer checker_cancel_permission) {
        this.checker_cancel_permission = checker_cancel_permission;
    }

    public void setChecker_squad_permission(Integer checker_squad_permission) {
        this.checker_squad_permission = checker_squad_permission;
    }

    public void setChecker_withdraw_permission(Integer checker_withdraw_permission) {
        this.checker_withdraw_permission = checker_withdraw_permission;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setForbidden_by_user(boolean forbidden_by_user) {
        this.forbidden_by_user = forbidden_by_user;
    }

    public void setHad_update(boolean had_update) {
        this.had_update = had_update;
    }

    public void setIssue_default_desc(String issue_default_desc) {
        this.issue_default_desc = issue_default_desc;
    }

    public void setIssue_desc_status(Integer issue_desc_status) {
        this.issue_desc_status = issue_desc_status;
    }

    /**
     * Accepts null, which clears the stored time. Setting it does not touch need_update or
     * had_update, since each flag has its own setter.
     */
    public void setLast_sync_time(Long last_sync_time) {
        this.last_sync_time = last_sync_time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeed_update(boolean need_update) {
        this.need_update = need_update;
    }

    public void setPlan_begin_on(Long plan_begin_on) {
        this.plan_begin_on = plan_begin_on;
    }

    public void setPlan_end_on(Long plan_end_on) {
        this.plan_end_on = plan_end_on;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public void setRepair_default_desc(String repair_default_desc) {
        this.repair_default_desc = repair_default_desc;
    }

    public void setRepair_desc_status(Integer repair_desc_status) {
        this.repair_desc_status = repair_desc_status;
    }

    public void setRepaired_picture_status(Integer repaired_picture_status) {
        this.repaired_picture_status = repaired_picture_status;
    }

    public void setRepairer_follower_permission(Integer repairer_follower_permission) {
        this.repairer_follower_permission = repairer_follower_permission;
    }

    public void setRepairer_refund_permission(Integer repairer_refund_permission) {
        this.repairer_refund_permission = repairer_refund_permission;
    }

    public void setRepairer_rule(Integer repairer_rule) {
        this.repairer_rule = repairer_rule;
    }

    public void setRoot_category_key(String root_category_key) {
        this.root_category_key = root_category_key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    /**
     * Leaves every boxed field null, project_id and status at 0, and the three flags false. Fields
     * must be filled through setters before use, and getAreaTypeList passes area_type to
     * SqlUtils.parseIntIds as is, even while it is still null.
     */
    public BuildingTask() {
    }
}
