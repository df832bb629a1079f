/*
 * Holds one change entry that ties an app id to a team id and a project id, with an add-or-delete
 * code and a creation stamp. Fields use camelCase except create_at, so the accessor names mix the
 * two styles.
 */
package cn.nordalix.bizcore.db.dataobject.combine;

public class CombineModuleModifyLog {

    private Long id;
    private Long appId;
    private Long teamId;
    private Long projectId;
    /**
     * Boxed Integer, so null is a state distinct from any code; the class gives no meaning to
     * particular values and accepts any.
     */
    private Integer addOrDelete;
    /**
     * Boxed Long like the ids, so it is null until set, and no unit is enforced here.
     */
    private Long create_at;

    /**
     * The four Long id parameters come first in a row, so swapping two of them compiles and stores
     * the ids in the wrong fields.
     */
    public CombineModuleModifyLog(Long id, Long appId, Long teamId, Long projectId, Integer addOrDelete, Long create_at) {
        this.id = id;
        this.appId = appId;
        this.teamId = teamId;
        this.projectId = projectId;
        this.addOrDelete = addOrDelete;
        this.create_at = create_at;
    }

    public CombineModuleModifyLog() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppId() {
        return this.appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getTeamId() {
        return this.teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Integer getAddOrDelete() {
        return this.addOrDelete;
    }

    public void setAddOrDelete(Integer addOrDelete) {
        this.addOrDelete = addOrDelete;
    }

    public Long getCreate_at() {
        return this.create_at;
    }

    public void setCreate_at(Long create_at) {
        this.create_at = create_at;
    }
}
