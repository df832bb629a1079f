/*
 * Links a project id and a job_cls id to a ProjectJobClsConfigInfo and a list of user ids. It
 * offers an all-field constructor and an empty one that leaves every field null.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

import java.util.List;

public class CollaborationProjectJobClsSetting {

    /**
     * Boxed Longs, so each id is null rather than 0 until assigned.
     */
    private Long id;
    private Long project_id;
    private Long job_cls_id;
    private ProjectJobClsConfigInfo config_info;
    private List<Long> all_user_ids;

    /**
     * Each argument is stored by reference, so the list passed as all_user_ids is shared, not
     * copied, and later changes to it are visible here.
     */
    public CollaborationProjectJobClsSetting(Long id, Long project_id, Long job_cls_id, ProjectJobClsConfigInfo config_info, List<Long> all_user_ids) {
        this.id = id;
        this.project_id = project_id;
        this.job_cls_id = job_cls_id;
        this.config_info = config_info;
        this.all_user_ids = all_user_ids;
    }

    public CollaborationProjectJobClsSetting() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public Long getJob_cls_id() {
        return this.job_cls_id;
    }

    public void setJob_cls_id(Long job_cls_id) {
        this.job_cls_id = job_cls_id;
    }

    public ProjectJobClsConfigInfo getConfig_info() {
        return this.config_info;
    }

    public void setConfig_info(ProjectJobClsConfigInfo config_info) {
        this.config_info = config_info;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's state.
     */
    public List<Long> getAll_user_ids() {
        return this.all_user_ids;
    }

    public void setAll_user_ids(List<Long> all_user_ids) {
        this.all_user_ids = all_user_ids;
    }
}
