/*
 * Holds a polling task group: an id, a name, team and project id lists and a time span. There are
 * no SerializedName annotations, so Gson reads each field under its own Java name. All fields are
 * boxed, so absent values stay null.
 */
package cn.nordalix.bizcore.db.dataobject.polling;

public class PollingTaskGroup {
    private Long id;
    private String name;
    /**
     * Both id lists are plain Strings, unlike the Long id fields, so no id inside them is parsed
     * or checked here.
     */
    private String team_ids;
    private String project_ids;
    private Long start_time;
    private Long end_time;

    public PollingTaskGroup(Long id, String name, String team_ids,
                            String project_ids, Long start_time, Long end_time) {
        this.id = id;
        this.name = name;
        this.team_ids = team_ids;
        this.project_ids = project_ids;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public PollingTaskGroup() {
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

    public String getProject_ids() {
        return project_ids;
    }

    public Long getStart_time() {
        return start_time;
    }

    public String getTeam_ids() {
        return team_ids;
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

    public void setProject_ids(String project_ids) {
        this.project_ids = project_ids;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public void setTeam_ids(String team_ids) {
        this.team_ids = team_ids;
    }
}
