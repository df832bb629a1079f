/*
 * Plain record of a task: id, project and task group ids, a name, a start time and a status code,
 * with no logic beyond accessors.
 */
package cn.nordalix.bizcore.db.dataobject.routing;

public class RoutingTask {

    /**
     * Every field is boxed, so each may be null, and all start as null on the no-argument
     * constructor. Unboxing one, such as assigning getStatus() to an int, then throws
     * NullPointerException.
     */
    private Long id;
    private Long project_id;
    private Long task_group_id;
    private String name;
    private Long start_time;
    private Integer status;

    /**
     * Three Long parameters come first, so passing the project and group ids in the wrong order
     * still compiles.
     */
    public RoutingTask(Long id, Long project_id, Long task_group_id, String name, Long start_time, Integer status) {
        this.id = id;
        this.project_id = project_id;
        this.task_group_id = task_group_id;
        this.name = name;
        this.start_time = start_time;
        this.status = status;
    }

    public RoutingTask() {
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

    public Long getTask_group_id() {
        return this.task_group_id;
    }

    public void setTask_group_id(Long task_group_id) {
        this.task_group_id = task_group_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getStart_time() {
        return this.start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
