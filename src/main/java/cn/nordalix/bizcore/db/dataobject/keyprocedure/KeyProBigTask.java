/*
 * Holds one big-task row: a Long id, its project_id, a name, and update_at and delete_at values,
 * each boxed and set through the constructor or its setter with no checks.
 */
package cn.nordalix.bizcore.db.dataobject.keyprocedure;

public class KeyProBigTask {

    private Long id;
    private Long project_id;
    private String name;
    private Long update_at;
    private Long delete_at;

    public KeyProBigTask(Long id, Long project_id, String name, Long update_at, Long delete_at) {
        this.id = id;
        this.project_id = project_id;
        this.name = name;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves all five fields null until they are set.
     */
    public KeyProBigTask() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Stores the value as given; nothing here reads delete_at or ties it to update_at.
     */
    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
