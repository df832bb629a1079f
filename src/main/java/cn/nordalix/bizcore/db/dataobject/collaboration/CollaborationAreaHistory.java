/*
 * Records one area entry for a group, project and job_cls_id as a mutable bean, holding area_id
 * with its area_path string and an update_at Long. All fields are boxed and start null after the
 * no-argument constructor; the class does no checks and, unlike the building beans, has no delete
 * field.
 */
package cn.nordalix.bizcore.db.dataobject.collaboration;

public class CollaborationAreaHistory {

    private Long id;
    private Long group_id;
    private Long project_id;
    private Long job_cls_id;
    private Long area_id;
    /**
     * Kept as a plain String beside area_id; nothing here checks that the path matches that id, so
     * the two can drift apart if they are set separately.
     */
    private String area_path;
    private Long update_at;

    /**
     * Four Long ids in a row (group, project, job_cls, area) mean misordered arguments compile
     * without error.
     */
    public CollaborationAreaHistory(Long id, Long group_id, Long project_id, Long job_cls_id, Long area_id, String area_path, Long update_at) {
        this.id = id;
        this.group_id = group_id;
        this.project_id = project_id;
        this.job_cls_id = job_cls_id;
        this.area_id = area_id;
        this.area_path = area_path;
        this.update_at = update_at;
    }

    public CollaborationAreaHistory() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroup_id() {
        return this.group_id;
    }

    public void setGroup_id(Long group_id) {
        this.group_id = group_id;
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

    public Long getArea_id() {
        return this.area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public String getArea_path() {
        return this.area_path;
    }

    public void setArea_path(String area_path) {
        this.area_path = area_path;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }
}
