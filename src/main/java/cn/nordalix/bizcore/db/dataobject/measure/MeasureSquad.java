/*
 * Names a squad within a task, holding id, task_id and name as nullable fields set by the
 * constructor or the setters.
 */
package cn.nordalix.bizcore.db.dataobject.measure;

public class MeasureSquad {

    private Long id;
    private Long task_id;
    private String name;

    public MeasureSquad(Long id, Long task_id, String name) {
        this.id = id;
        this.task_id = task_id;
        this.name = name;
    }

    /**
     * Leaves all three fields null.
     */
    public MeasureSquad() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
