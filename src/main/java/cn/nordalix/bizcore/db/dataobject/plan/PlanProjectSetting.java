/*
 * Plain data holder for one project's plan settings: an id, a project id and two timestamps as
 * primitive longs, a nested PlanProjectConfigInfo, and three lists of user ids. Values come in all
 * at once through the eight-argument constructor or one by one through setters, and the getters
 * return exactly what was stored.
 */
package cn.nordalix.bizcore.db.dataobject.plan;

import java.util.List;

public class PlanProjectSetting {

    private long id;
    private long project_id;
    /**
     * Primitive longs, so an unset timestamp reads as 0 rather than null.
     */
    private long create_at;
    private long update_at;
    /**
     * The nested config has its own viewer_ids list, and nothing here keeps it in step with the
     * viewer_ids field below.
     */
    private PlanProjectConfigInfo config_info;
    private List<Long> viewer_ids;
    private List<Long> create_doing_log_users;
    private List<Long> create_done_log_users;

    /**
     * Assigns each argument to its field in declaration order; the config and list arguments are
     * stored by reference, not copied.
     */
    public PlanProjectSetting(long id, long project_id, long create_at, long update_at, PlanProjectConfigInfo config_info, List<Long> viewer_ids, List<Long> create_doing_log_users, List<Long> create_done_log_users) {
        this.id = id;
        this.project_id = project_id;
        this.create_at = create_at;
        this.update_at = update_at;
        this.config_info = config_info;
        this.viewer_ids = viewer_ids;
        this.create_doing_log_users = create_doing_log_users;
        this.create_done_log_users = create_done_log_users;
    }

    /**
     * Leaves the longs at 0 and the config and lists null until setters run.
     */
    public PlanProjectSetting() {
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

    public PlanProjectConfigInfo getConfig_info() {
        return this.config_info;
    }

    public void setConfig_info(PlanProjectConfigInfo config_info) {
        this.config_info = config_info;
    }

    public List<Long> getViewer_ids() {
        return this.viewer_ids;
    }

    public void setViewer_ids(List<Long> viewer_ids) {
        this.viewer_ids = viewer_ids;
    }

    public List<Long> getCreate_doing_log_users() {
        return this.create_doing_log_users;
    }

    public void setCreate_doing_log_users(List<Long> create_doing_log_users) {
        this.create_doing_log_users = create_doing_log_users;
    }

    public List<Long> getCreate_done_log_users() {
        return this.create_done_log_users;
    }

    public void setCreate_done_log_users(List<Long> create_done_log_users) {
        this.create_done_log_users = create_done_log_users;
    }
}
