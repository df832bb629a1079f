/*
 * Holds one node of a plan: its level, planned and actual start and end times, two status codes,
 * overdue days, and the people tied to it, kept both as id lists and as PlanUserInfo lists.
 * Nothing here derives one value from another, so over_days, status and show_status hold only what
 * the caller stored, and the id lists and the info lists can be set independently. The
 * twenty-argument constructor fills every field except plan_name and org_name, which only their
 * setters assign.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

import java.util.List;

public class PlanNode {

    private long id;
    private long plan_id;
    private long project_id;
    private String name;
    private int level;
    /**
     * The times are primitive longs and cannot be null, so an unset planned or actual time reads
     * as 0 and cannot be told apart from a stored 0.
     */
    private long plan_start_time;
    private long plan_end_time;
    private long actual_start_time;
    private long actual_end_time;
    private int show_status;
    private int status;
    private long create_at;
    private long update_at;
    /**
     * over_days is stored, not computed from the planned or actual times; changing an end time
     * through its setter leaves it as it was.
     */
    private long over_days;
    /**
     * The constructor and setters keep each PlanUserInfo list as the object passed in, without
     * copying, so later changes the caller makes to that list show through the getter.
     */
    private List<PlanUserInfo> audit_info;
    private List<PlanUserInfo> manage_info;
    private List<PlanUserInfo> recipient_info;
    /**
     * One manager id beside lists of auditor and recipient ids; these ids are never checked
     * against manage_info, audit_info or recipient_info.
     */
    private long manager_id;
    private List<Long> auditor_ids;
    private List<Long> recipient_ids;
    /**
     * Neither constructor takes these two, so a node has them null until setPlan_name or
     * setOrg_name is called.
     */
    private String plan_name;
    private String org_name;

    public PlanNode(long id, long plan_id, long project_id, String name, int level, long plan_start_time, long plan_end_time, long actual_start_time, long actual_end_time, int show_status, int status, long create_at, long update_at, long over_days, List<PlanUserInfo> audit_info, List<PlanUserInfo> manage_info, List<PlanUserInfo> recipient_info, long manager_id, List<Long> auditor_ids, List<Long> recipient_ids) {
        this.id = id;
        this.plan_id = plan_id;
        this.project_id = project_id;
        this.name = name;
        this.level = level;
        this.plan_start_time = plan_start_time;
        this.plan_end_time = plan_end_time;
        this.actual_start_time = actual_start_time;
        this.actual_end_time = actual_end_time;
        this.show_status = show_status;
        this.status = status;
        this.create_at = create_at;
        this.update_at = update_at;
        this.over_days = over_days;
        this.audit_info = audit_info;
        this.manage_info = manage_info;
        this.recipient_info = recipient_info;
        this.manager_id = manager_id;
        // The id lists are stored as the same list objects passed in, so they share any later
        // change with the caller.
        this.auditor_ids = auditor_ids;
        this.recipient_ids = recipient_ids;
    }

    public PlanNode() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlan_id() {
        return this.plan_id;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getPlan_start_time() {
        return this.plan_start_time;
    }

    public void setPlan_start_time(long plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public long getPlan_end_time() {
        return this.plan_end_time;
    }

    public void setPlan_end_time(long plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public long getActual_start_time() {
        return this.actual_start_time;
    }

    public void setActual_start_time(long actual_start_time) {
        this.actual_start_time = actual_start_time;
    }

    public long getActual_end_time() {
        return this.actual_end_time;
    }

    public void setActual_end_time(long actual_end_time) {
        this.actual_end_time = actual_end_time;
    }

    public int getShow_status() {
        return this.show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public long getOver_days() {
        return this.over_days;
    }

    public void setOver_days(long over_days) {
        this.over_days = over_days;
    }

    public List<PlanUserInfo> getAudit_info() {
        return this.audit_info;
    }

    public void setAudit_info(List<PlanUserInfo> audit_info) {
        this.audit_info = audit_info;
    }

    public List<PlanUserInfo> getManage_info() {
        return this.manage_info;
    }

    public void setManage_info(List<PlanUserInfo> manage_info) {
        this.manage_info = manage_info;
    }

    public List<PlanUserInfo> getRecipient_info() {
        return this.recipient_info;
    }

    public void setRecipient_info(List<PlanUserInfo> recipient_info) {
        this.recipient_info = recipient_info;
    }

    public long getManager_id() {
        return this.manager_id;
    }

    public void setManager_id(long manager_id) {
        this.manager_id = manager_id;
    }

    public List<Long> getAuditor_ids() {
        return this.auditor_ids;
    }

    public void setAuditor_ids(List<Long> auditor_ids) {
        this.auditor_ids = auditor_ids;
    }

    public List<Long> getRecipient_ids() {
        return this.recipient_ids;
    }

    public void setRecipient_ids(List<Long> recipient_ids) {
        this.recipient_ids = recipient_ids;
    }

    public String getPlan_name() {
        return this.plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getOrg_name() {
        return this.org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }
}
