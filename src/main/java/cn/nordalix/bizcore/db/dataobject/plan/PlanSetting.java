/*
 * Plain data holder tying one plan within a project to a list of manager user ids. It is built
 * either through the four-argument constructor or through the empty one plus setters.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

import java.util.List;

public class PlanSetting {

    private long id;
    private long project_id;
    private long plan_id;
    /**
     * Stored by reference; it stays null until set when the empty constructor was used.
     */
    private List<Long> manager_ids;

    /**
     * Argument order is id, project_id, plan_id, manager_ids, and swapping any of the three longs
     * still compiles.
     */
    public PlanSetting(long id, long project_id, long plan_id, List<Long> manager_ids) {
        this.id = id;
        this.project_id = project_id;
        this.plan_id = plan_id;
        this.manager_ids = manager_ids;
    }

    public PlanSetting() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getPlan_id() {
        return this.plan_id;
    }

    public void setPlan_id(long plan_id) {
        this.plan_id = plan_id;
    }

    public List<Long> getManager_ids() {
        return this.manager_ids;
    }

    public void setManager_ids(List<Long> manager_ids) {
        this.manager_ids = manager_ids;
    }
}
