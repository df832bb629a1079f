/*
 * Links one task to a preceding task within a project through pre_task_id and task_id, with a
 * relation String and an int offset, under a String id. Values are stored as given, so nothing
 * rejects a pre_task_id equal to task_id or an unknown relation text.
 */
package cn.nordalix.bizcore.db.dataobject.schedule;

public class ScheduleTaskRelation {

    private String id;
    private long project_id;
    private long pre_task_id;
    private long task_id;
    private String relation;
    /**
     * offset is a primitive int, so an unset offset reads 0. This field and relation match
     * ScheduleTask's relation and offset fields in name and type.
     */
    private int offset;

    public ScheduleTaskRelation(String id, long project_id, long pre_task_id, long task_id, String relation, int offset) {
        this.id = id;
        this.project_id = project_id;
        this.pre_task_id = pre_task_id;
        this.task_id = task_id;
        this.relation = relation;
        this.offset = offset;
    }

    public ScheduleTaskRelation() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getProject_id() {
        return this.project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public long getPre_task_id() {
        return this.pre_task_id;
    }

    public void setPre_task_id(long pre_task_id) {
        this.pre_task_id = pre_task_id;
    }

    public long getTask_id() {
        return this.task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public String getRelation() {
        return this.relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
