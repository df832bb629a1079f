/*
 * Gathers the criteria of an area lookup in nullable fields: project and task ids, parent ids,
 * area ids, ids of areas on a path, area names and an area type. Most criteria come both as a
 * single value and as a list, so a caller can set one or several. The class only stores and
 * returns values; what a null or empty field means is left to the code that reads the condition.
 */
package cn.nordalix.bizcore.entity.condition;

import java.util.List;

public class AreaFilterCondition {

    private Long projectId;
    private Long taskId;
    private Long fatherId;
    private List<Long> fatherIdList;
    private Long areaId;
    private List<Long> areaIdList;
    private Long areaIdInPath;
    private List<Long> areaIdInPathList;
    private List<String> areaNameList;
    private Integer areaType;

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getFatherId() {
        return fatherId;
    }

    public void setFatherId(Long fatherId) {
        this.fatherId = fatherId;
    }

    public List<Long> getFatherIdList() {
        return fatherIdList;
    }

    public void setFatherIdList(List<Long> fatherIdList) {
        // Keeps the caller's list itself rather than a copy, so changing that list afterwards
        // changes this condition too; the other list setters behave the same way.
        this.fatherIdList = fatherIdList;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public List<Long> getAreaIdList() {
        return areaIdList;
    }

    public void setAreaIdList(List<Long> areaIdList) {
        this.areaIdList = areaIdList;
    }

    public Long getAreaIdInPath() {
        return areaIdInPath;
    }

    public void setAreaIdInPath(Long areaIdInPath) {
        this.areaIdInPath = areaIdInPath;
    }

    public List<Long> getAreaIdInPathList() {
        return areaIdInPathList;
    }

    public void setAreaIdInPathList(List<Long> areaIdInPathList) {
        this.areaIdInPathList = areaIdInPathList;
    }

    public List<String> getAreaNameList() {
        return areaNameList;
    }

    public void setAreaNameList(List<String> areaNameList) {
        this.areaNameList = areaNameList;
    }

    public Integer getAreaType() {
        return areaType;
    }

    public void setAreaType(Integer areaType) {
        this.areaType = areaType;
    }
}
