/*
 * Carries a project id, a category key and an area id for an issue statistics list request.
 */
package cn.nordalix.building.domain.js;

public class StatIssueListParam {

    private long projectID;
    private String categoryKey;
    private long areaID;

    public Long getAreaID() {
        return areaID;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public Long getProjectID() {
        return projectID;
    }

    /**
     * The Long argument is unboxed into a primitive field, so passing null throws
     * NullPointerException. For the same reason the getters never return null.
     */
    public void setAreaID(Long areaId) {
        this.areaID = areaId;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setProjectID(Long projectId) {
        this.projectID = projectId;
    }
}
