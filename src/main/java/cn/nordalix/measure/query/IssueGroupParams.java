/*
 * Mutable holder of query parameters made only of private fields with plain getters and setters,
 * so it adds no defaults or checks. The fields under the existing comment narrow the zone results,
 * and null leaves a criterion out. Nothing here makes related fields agree with each other, so a
 * caller that sets one of a pair must decide what the other holds.
 */
package cn.nordalix.measure.query;

import java.util.List;

public class IssueGroupParams {
    private String name;
    /**
     * Held as a single Long, separate from startTime, which is a list of strings; each has its own
     * setter.
     */
    private Long startTime2;
    private List<String> startTime;
    private Long count;
    private String note;
    /**
     * Stored as a Long, although the name sounds plural.
     */
    private Long targets;
    private String label;
    private Long endTime;

    public void setStartTime(List<String> startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public List<String> getStartTime() {
        return startTime;
    }

    public void setTargets(Long targets) {
        this.targets = targets;
    }

    public Long getStartTime2() {
        return startTime2;
    }

    public Long getCount() {
        return count;
    }

    public Long getTargets() {
        return targets;
    }

    public String getLabel() {
        return label;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setStartTime2(Long startTime2) {
        this.startTime2 = startTime2;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    // What MeasureZoneResultManager.queryByCondition restricts the zone results to (null: no restriction).
    private Long taskId;
    private Long projectId;
    private String regionUuid;
    private String categoryKey;
    /**
     * Stored separately from the single categoryKey; setting one does not clear or update the
     * other.
     */
    private List<String> categoryKeys;
    private Long squadId;
    private Long areaId;
    /**
     * Narrows results to a single zone when set.
     */
    private String zoneUuid;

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

    public String getCategoryKey() {
        return categoryKey;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public List<String> getCategoryKeys() {
        return categoryKeys;
    }

    public void setCategoryKeys(List<String> categoryKeys) {
        this.categoryKeys = categoryKeys;
    }

    public Long getSquadId() {
        return squadId;
    }

    public void setSquadId(Long squadId) {
        this.squadId = squadId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getZoneUuid() {
        return zoneUuid;
    }

    public void setZoneUuid(String zoneUuid) {
        this.zoneUuid = zoneUuid;
    }
}
