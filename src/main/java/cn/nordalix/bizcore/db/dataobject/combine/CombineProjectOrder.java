/*
 * Holds a project's position entry: team and project ids with their names, an integer order and a
 * top flag, plus a boxed id. All accessors read and write the fields directly.
 */
package cn.nordalix.bizcore.db.dataobject.combine;

public class CombineProjectOrder {

    private Long id;
    /**
     * Primitive longs, so a fresh instance has team and project ids of 0, while id stays null.
     */
    private long teamId;
    private String teamName;
    private long projectId;
    private String projectName;
    /**
     * Any int is accepted, negatives and duplicates included, and this class does no sorting.
     */
    private int order;
    private boolean top;

    /**
     * teamId and projectId share the long type, so passing them in swapped positions compiles and
     * stores them crosswise.
     */
    public CombineProjectOrder(Long id, long teamId, String teamName, long projectId, String projectName, int order, boolean top) {
        this.id = id;
        this.teamId = teamId;
        this.teamName = teamName;
        this.projectId = projectId;
        this.projectName = projectName;
        this.order = order;
        this.top = top;
    }

    public CombineProjectOrder() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTeamId() {
        return this.teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public long getProjectId() {
        return this.projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns false on a fresh instance, since the field is a primitive boolean.
     */
    public boolean getTop() {
        return this.top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
