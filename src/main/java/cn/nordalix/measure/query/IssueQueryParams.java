/*
 * Mutable holder of issue and zone query parameters made only of private fields with plain getters
 * and setters, so it applies no defaults or validation. The fields under the existing comment
 * narrow the zones returned, and a null field is not used as a filter. Several values come in
 * single and list forms, such as regionUuid and regionUuids, and the class stores each one on its
 * own, so a caller filling them in controls how they combine.
 */
package cn.nordalix.measure.query;

import java.util.List;

public class IssueQueryParams {
    private String title;
    private Long endOn;
    private Long startOn;
    /**
     * A Long, while remark2 below is a String; each has its own getter and setter.
     */
    private Long remark;
    private Long deadline;
    private String remark2;
    /**
     * A uuid list kept apart from uuids below; setting one leaves the other unchanged.
     */
    private List<String> userUuids;
    private List<String> uuids;

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public void setUserUuids(List<String> userUuids) {
        this.userUuids = userUuids;
    }

    public void setRemark(Long remark) {
        this.remark = remark;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUserUuids() {
        return userUuids;
    }

    public Long getEndOn() {
        return endOn;
    }

    public void setEndOn(Long endOn) {
        this.endOn = endOn;
    }

    public Long getStartOn() {
        return startOn;
    }

    public Long getRemark() {
        return remark;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public Long getDeadline() {
        return deadline;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public void setStartOn(Long startOn) {
        this.startOn = startOn;
    }

    // What MeasureZoneManager.queryZones restricts the zones to (null: no restriction).
    private Long taskId;
    private Long projectId;
    private String regionUuid;
    /**
     * The list form of regionUuid; both can be set at the same time, and this class does not
     * reconcile them.
     */
    private List<String> regionUuids;
    private String categoryKey;
    /**
     * Key paths kept separately from the single categoryKey above.
     */
    private List<String> categoryKeyPaths;
    private Long areaId;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getRegionUuid() {
        return regionUuid;
    }

    public void setRegionUuid(String regionUuid) {
        this.regionUuid = regionUuid;
    }

    public List<String> getRegionUuids() {
        return regionUuids;
    }

    public void setRegionUuids(List<String> regionUuids) {
        this.regionUuids = regionUuids;
    }

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public List<String> getCategoryKeyPaths() {
        return categoryKeyPaths;
    }

    public void setCategoryKeyPaths(List<String> categoryKeyPaths) {
        this.categoryKeyPaths = categoryKeyPaths;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }
}
