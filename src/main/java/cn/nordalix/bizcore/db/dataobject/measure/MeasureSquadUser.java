/*
 * Assigns a user to a squad within a task and project, with update and delete timestamps. All
 * seven values are nullable Long fields set by the constructor or the setters. squad_id is only a
 * stored number; nothing here loads or checks a MeasureSquad for it.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

public class MeasureSquadUser {

    private Long id;
    private Long project_id;
    private Long task_id;
    private Long squad_id;
    private Long user_id;
    private Long update_at;
    private Long delete_at;

    /**
     * Seven Long parameters in a row, so the compiler cannot catch arguments in the wrong order;
     * follow id, project_id, task_id, squad_id, user_id, update_at, delete_at.
     */
    public MeasureSquadUser(Long id, Long project_id, Long task_id, Long squad_id, Long user_id, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.task_id = task_id;
        this.squad_id = squad_id;
        this.user_id = user_id;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * All fields start null.
     */
    public MeasureSquadUser() {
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

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Long getSquad_id() {
        return this.squad_id;
    }

    public void setSquad_id(Long squad_id) {
        this.squad_id = squad_id;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getUpdate_at() {
        return this.update_at;
    }

    public void setUpdate_at(Long update_at) {
        this.update_at = update_at;
    }

    public Long getDelete_at() {
        return this.delete_at;
    }

    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
