/*
 * Carries one polling task as read from JSON: its ids, name, area list, time span and status. Gson
 * maps the JSON names task_id, task_name and status onto id, name and state, and the other fields
 * keep their Java names. It holds no DAO session, so it has no lazy relations or save methods of
 * its own.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

import com.google.gson.annotations.SerializedName;

public class PollingTask {
    @SerializedName("task_id")
    private Long id;
    private Long project_id;
    private Long team_id;
    private Long task_group_id;
    @SerializedName("task_name")
    private String name;
    /**
     * Kept as one String rather than a list, and nothing here parses or checks the ids inside it.
     */
    private String area_ids;
    private Long start_time;
    private Long end_time;
    /**
     * Boxed, so a task whose JSON has no status keeps state null rather than 0.
     */
    @SerializedName("status")
    private Integer state;

    public PollingTask(Long id, Long project_id, Long team_id, Long task_group_id,
                       String name, String area_ids, Long start_time, Long end_time,
                       Integer state) {
        this.id = id;
        this.project_id = project_id;
        this.team_id = team_id;
        this.task_group_id = task_group_id;
        this.name = name;
        this.area_ids = area_ids;
        this.start_time = start_time;
        this.end_time = end_time;
        this.state = state;
    }

    /**
     * Leaves every field null until a setter or Gson fills it.
     */
    public PollingTask() {
    }

    public String getArea_ids() {
        return area_ids;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getProject_id() {
        return project_id;
    }

    public Long getStart_time() {
        return start_time;
    }

    public Integer getState() {
        return state;
    }

    public Long getTask_group_id() {
        return task_group_id;
    }

    public Long getTeam_id() {
        return team_id;
    }

    public void setArea_ids(String area_ids) {
        this.area_ids = area_ids;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProject_id(Long project_id) {
        this.project_id = project_id;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTask_group_id(Long task_group_id) {
        this.task_group_id = task_group_id;
    }

    public void setTeam_id(Long team_id) {
        this.team_id = team_id;
    }
}
