/*
 * Holds one engineering task row as a plain mutable record: its identity and project link, name
 * and status, checklist category, area scope, a set of Integer permission and description-rule
 * settings, a planned time window, timestamps and local sync bookkeeping. Values come in either
 * through the positional all-fields constructor or through the no-argument constructor followed by
 * setters. Getters return the stored field unchanged. The only derived accessor is
 * getAreaTypeList, which turns the stored area_type string into a list of integers through
 * SqlUtils on every call. No method validates, copies or cross-checks fields, so keeping them
 * consistent is up to callers.
 */
package cn.nordalix.bizcore.db.dataobject.house;

import cn.nordalix.bizcore.db.session.SqlUtils;

import java.util.List;

/**
 * Primitive fields (project_id, status, need_update, had_update) always hold a value and default
 * to zero or false, while every boxed field is null until set. A null here therefore means the
 * value was never supplied, which is different from zero; keep that distinction when mapping rows
 * or JSON into this type.
 */
public class HouseTask {

    /**
     * 工程专项的id
     */
    private Long task_id;
    /**
     * 项目id
     */
    private long project_id;
    /**
     * 工程专项的名字
     */
    private String name;
    /**
     * 工程专项的状态
     */
    private int status;
    /**
     * 工程专项检查内容类型
     */
    private Integer category_cls;
    /**
     * 根检查内容分类的key
     */
    private String root_category_key;
    /**
     * 工程专项区域ids，字符串
     */
    private String area_ids;
    /**
     * Kept only as a raw string; getAreaTypeList is the one place that turns it into integers, so
     * setArea_type changes what the next getAreaTypeList call returns.
     */
    private String area_type;
    /**
     * 整改人是否可以转发
     */
    private Integer repairer_refund_permission;
    /**
     * 整改人是否允许关注他人的问题
     */
    private Integer repairer_follower_permission;
    /**
     * 整改后上传图片是否可见
     */
    @Deprecated
    private Integer repaired_picture_status;
    /**
     * 检查人的复查权限
     */
    private Integer checker_approve_permission;

    /**
     * 新增问题时，描述字段是否必填
     */
    private Integer issue_desc_status;
    /**
     * 新增问题时，描述字段非必填状态下的默认描述
     */
    private String issue_default_desc;
    /**
     * 整改复查时，描述字段是否必填
     */
    private Integer repair_desc_status;
    /**
     * 整改复查时，描述字段非必填状态下的默认描述
     */
    private String repair_default_desc;
    /**
     * 复查通过时，描述字段是否必填
     */
    private Integer approve_desc_status;
    /**
     * 复查通过时，描述字段非必填状态下的默认描述
     */
    private String approve_default_desc;

    /**
     * 整改计划开始时间
     */
    private Long plan_begin_on;
    /**
     * 截止时间
     */
    private Long plan_end_on;

    /**
     * 更新时间戳
     */
    private Long update_at;
    /**
     * 删除时间戳
     */
    private Long delete_at;
    /**
     * 检查员是否可以撤回自己发出的复工
     */
    private Integer checker_withdraw_permission;
    /**
     * Boxed like the other settings, so it stays null unless a constructor argument or
     * setRepairer_rule supplies it.
     */
    private Integer repairer_rule;
    /**
     * 班组组长是否可以跨班组整改处理
     */
    private Integer checker_squad_permission;
    /**
     * 检查人是否可以撤销安排的整改
     */
    private Integer checker_cancel_permission;
    /**
     * 导出事项简报的权限
     */
    private Integer export_bulletin_status;

    /**
     * 任务是否需要更新
     */
    private boolean need_update;
    /**
     * 上次上传后，是否更新过
     */
    private boolean had_update;
    /**
     * 上次同步的时间
     */
    private Long last_sync_time;
    /**
     * 问题的操作类型
     */
    private Integer process_type;
    /**
     * 是否需要测量功能
     */
    private Boolean measure_enabled;

    /**
     * Leaves every boxed field null, project_id and status at 0 and both update flags false;
     * callers that fill the object field by field must set everything they later read.
     */
    public HouseTask() {
    }

    /**
     * Assigns all 32 fields in the order they are declared. Many neighbouring parameters share the
     * type Integer or Long, so swapping two arguments at a call site still compiles and quietly
     * stores values in the wrong fields, for example update_at passed where delete_at is expected.
     */
    public HouseTask(Long task_id, long project_id, String name, int status, Integer category_cls, String root_category_key, String area_ids, String area_type, Integer repairer_refund_permission, Integer repairer_follower_permission, Integer repaired_picture_status, Integer checker_approve_permission, Integer issue_desc_status, String issue_default_desc, Integer repair_desc_status, String repair_default_desc, Integer approve_desc_status, String approve_default_desc, Long plan_begin_on, Long plan_end_on, Long update_at, Long delete_at, Integer checker_withdraw_permission, Integer repairer_rule, Integer checker_squad_permission, Integer checker_cancel_permission, Integer export_bulletin_status, boolean need_update, boolean had_update, Long last_sync_time, Integer process_type, Boolean measure_enabled) {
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
        this.export_bulletin_status = export_bulletin_status;
        this.need_update = need_update;
        this.had_update = had_update;
        this.last_sync_time = last_sync_time;
        this.process_type = process_type;
        this.measure_enabled = measure_enabled;
    }

    public String getApprove_default_desc() {
        return this.approve_default_desc;
    }

    public Integer getApprove_desc_status() {
        return this.approve_desc_status;
    }

    /**
     * Not cached: each call passes the current area_type to SqlUtils.parseIntIds and returns
     * whatever list it produces, so the result follows the latest setArea_type; what happens for a
     * null or empty area_type is decided by that method.
     */
    public List<Integer> getAreaTypeList() {
        return SqlUtils.parseIntIds(this.area_type);
    }

    public String getArea_ids() {
        return this.area_ids;
    }

    public String getArea_type() {
        return this.area_type;
    }

    public Integer getCategory_cls() {
        return this.category_cls;
    }

    public Integer getChecker_approve_permission() {
        return this.checker_approve_permission;
    }

    public Integer getChecker_cancel_permission() {
        return this.checker_cancel_permission;
    }

    public Integer getChecker_squad_permission() {
        return this.checker_squad_permission;
    }

    public Integer getChecker_withdraw_permission() {
        return this.checker_withdraw_permission;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public Integer getExport_bulletin_status() {
        return this.export_bulletin_status;
    }

    /**
     * Reports the local had_update flag; in this class only the constructor and setHad_update
     * change it, so it does not move by itself when other fields are modified.
     */
    public boolean getHad_update() {
        return this.had_update;
    }

    public String getIssue_default_desc() {
        return this.issue_default_desc;
    }

    public Integer getIssue_desc_status() {
        return this.issue_desc_status;
    }

    /**
     * Null until a sync time is supplied, so callers comparing it with a timestamp must handle
     * null before unboxing.
     */
    public Long getLast_sync_time() {
        return this.last_sync_time;
    }

    /**
     * Returns a Boolean that may be null; unboxing it directly, as in an if condition, throws
     * NullPointerException when the value was never set.
     */
    public Boolean getMeasure_enabled() {
        return this.measure_enabled;
    }

    public String getName() {
        return this.name;
    }

    /**
     * need_update is independent of had_update, and setting one never touches the other.
     */
    public boolean getNeed_update() {
        return this.need_update;
    }

    /**
     * Both plan bounds are nullable Long values, and no method checks that plan_begin_on is at or
     * before plan_end_on.
     */
    public Long getPlan_begin_on() {
        return this.plan_begin_on;
    }

    public Long getPlan_end_on() {
        return this.plan_end_on;
    }

    public Integer getProcess_type() {
        return this.process_type;
    }

    /**
     * Primitive long, so a missing project id reads as 0 rather than null.
     */
    public long getProject_id() {
        return this.project_id;
    }

    public String getRepair_default_desc() {
        return this.repair_default_desc;
    }

    public Integer getRepair_desc_status() {
        return this.repair_desc_status;
    }

    public Integer getRepaired_picture_status() {
        return this.repaired_picture_status;
    }

    public Integer getRepairer_follower_permission() {
        return this.repairer_follower_permission;
    }

    public Integer getRepairer_refund_permission() {
        return this.repairer_refund_permission;
    }

    public Integer getRepairer_rule() {
        return this.repairer_rule;
    }

    public String getRoot_category_key() {
        return this.root_category_key;
    }

    /**
     * Primitive int with no range check in setStatus, so any integer stored is returned as it is,
     * and an unset status reads as 0.
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * Boxed, and therefore null on an object built with the no-argument constructor until
     * setTask_id runs.
     */
    public Long getTask_id() {
        return this.task_id;
    }

    public Long getUpdate_at() {
        return this.update_at;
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

    /**
     * Only stores the deletion timestamp; nothing in this object treats a non-null delete_at as
     * removed.
     */
    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }

    public void setExport_bulletin_status(Integer export_bulletin_status) {
        this.export_bulletin_status = export_bulletin_status;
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
     * Accepts null, which clears the recorded sync time.
     */
    public void setLast_sync_time(Long last_sync_time) {
        this.last_sync_time = last_sync_time;
    }

    public void setMeasure_enabled(Boolean measure_enabled) {
        this.measure_enabled = measure_enabled;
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

    public void setProcess_type(Integer process_type) {
        this.process_type = process_type;
    }

    /**
     * Takes a primitive long, so passing a null Long here makes the caller's unboxing throw
     * NullPointerException.
     */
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

    /**
     * Any int is accepted; no set of allowed status codes is enforced here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }
}
