/*
 * Holds one setting keyed by a String id, with a key, a project id, a task id and a value. The
 * static builders form an id by joining the key, a scope word and a number. As a result, a
 * project-level and a task-level setting for the same key and number get different ids.
 */
package cn.nordalix.bizcore.db.dataobject.common;

public class ProjectSettingV2 {

    private String id;
    private String key;
    private Long project_id;
    private Long task_id;
    private String value;

    public ProjectSettingV2(String id, String key, Long project_id, Long task_id, String value) {
        this.id = id;
        this.key = key;
        this.project_id = project_id;
        this.task_id = task_id;
        this.value = value;
    }

    public ProjectSettingV2() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The id of a setting that holds for a whole project, e.g. ("REPORT_TEMPLATE", 7) gives "REPORT_TEMPLATE_project_7". */
    public static String buildProjectId(String key, Long projectId) {
        // String concatenation turns a null projectId into the text null, e.g. ("K", null) gives
        // "K_project_null".
        return key + "_project_" + projectId;
    }

    /** The id of a setting that holds for one task. */
    public static String buildTaskId(String key, Long taskId) {
        // e.g. ("REPORT_TEMPLATE", 12) gives "REPORT_TEMPLATE_task_12", which differs from the
        // project form only by the _task_ infix.
        return key + "_task_" + taskId;
    }
}
