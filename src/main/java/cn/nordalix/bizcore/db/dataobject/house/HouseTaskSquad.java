/*
 * Holds one squad row for a task: a Long id, its task_id, an Integer squad_type, a name, and
 * update_at and delete_at values, all boxed and stored as given through the full constructor or
 * the setters.
 */
package cn.nordalix.bizcore.db.dataobject.house;

public class HouseTaskSquad {

    private Long id;
    private Long task_id;
    private Integer squad_type;
    private String name;
    private Long update_at;
    private Long delete_at;

    public HouseTaskSquad(Long id, Long task_id, Integer squad_type, String name, Long update_at, Long delete_at) {
        this.id = id;
        this.task_id = task_id;
        this.squad_type = squad_type;
        this.name = name;
        this.update_at = update_at;
        this.delete_at = delete_at;
    }

    /**
     * Leaves all six fields null, so unboxing getId() or getTask_id() before they are set throws
     * NullPointerException.
     */
    public HouseTaskSquad() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(Long task_id) {
        this.task_id = task_id;
    }

    public Integer getSquad_type() {
        return this.squad_type;
    }

    public void setSquad_type(Integer squad_type) {
        this.squad_type = squad_type;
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
     * Stores the value as given; no method here reads delete_at, so any filtering on it happens in
     * callers.
     */
    public void setDelete_at(Long delete_at) {
        this.delete_at = delete_at;
    }
}
