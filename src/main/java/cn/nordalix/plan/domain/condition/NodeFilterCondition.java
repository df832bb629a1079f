/*
 * Carries node filter values for project, plan, level, start and end time lists, manager and
 * status through plain getters and setters. resetCondition sets every numeric field back to 0 and
 * empties both time lists.
 */
package cn.nordalix.plan.domain.condition;

import java.util.ArrayList;
import java.util.List;

public class NodeFilterCondition {
    private long project_id;
    private long plan_id;
    // 1-5 默认为 0 表示无限制
    private int level;
    // 开始时间
    private List<Long> plan_start_time;
    // 结束时间
    private List<Long> plan_end_time;
    // 节点负责人id
    private long manager_id;
    // 默认为 0 表示无限制
    private int status;

    /**
     * Both lists start empty rather than null, so the getters return null only if a setter stored
     * null.
     */
    public NodeFilterCondition() {
        plan_start_time = new ArrayList<>();
        plan_end_time = new ArrayList<>();
    }

    public int getLevel() {
        return level;
    }

    public long getManager_id() {
        return manager_id;
    }

    public List<Long> getPlan_end_time() {
        return plan_end_time;
    }

    public long getPlan_id() {
        return plan_id;
    }

    public List<Long> getPlan_start_time() {
        return plan_start_time;
    }

    public long getProject_id() {
        return project_id;
    }

    public int getStatus() {
        return status;
    }

    public void resetCondition() {
        this.project_id = 0L;
        this.plan_id = 0L;
        this.level = 0;
        // The lists are cleared in place, so a list a caller passed to a setter or took from a
        // getter is emptied too. If a setter stored null, this step throws NullPointerException.
        this.plan_start_time.clear();
        this.plan_end_time.clear();
        this.manager_id = 0L;
        this.status = 0;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setManager_id(long manager_id) {
        this.manager_id = manager_id;
    }

    public void setPlan_end_time(List<Long> plan_end_time) {
        this.plan_end_time = plan_end_time;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    public void setPlan_start_time(List<Long> plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
