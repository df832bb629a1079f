/*
 * A plain holder of area filter values: one area id, an area id that is to appear in a path, and a
 * father id, each paired with a list form. Nothing here checks or combines the values. Every field
 * starts as null, and each getter returns exactly what its setter stored.
 */
package cn.nordalix.building.domain.biz;

import java.util.List;

@Deprecated
public class AreaFilterCondition {
    private Long areaId;

    public Long getAreaId() {
        return areaId;
    }

    public Long getAreaIdInPath() {
        return areaIdInPath;
    }

    /**
     * Returns the stored list itself, so a change made by the caller is seen by anyone else who
     * holds this condition.
     */
    public List<Long> getAreaIdInPathList() {
        return areaIdInPathList;
    }

    public List<Long> getAreaIdList() {
        return areaIdList;
    }

    public Long getFatherId() {
        return fatherId;
    }

    public List<Long> getFatherIdList() {
        return fatherIdList;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public void setAreaIdInPath(Long areaIdInPath) {
        this.areaIdInPath = areaIdInPath;
    }

    public void setAreaIdInPathList(List<Long> areaIdInPathList) {
        this.areaIdInPathList = areaIdInPathList;
    }

    public void setAreaIdList(List<Long> areaIdList) {
        this.areaIdList = areaIdList;
    }

    public void setFatherId(Long fatherId) {
        this.fatherId = fatherId;
    }

    public void setFatherIdList(List<Long> fatherIdList) {
        this.fatherIdList = fatherIdList;
    }

    /**
     * These fields are declared after the accessors but are ordinary fields that start as null,
     * the same as areaId.
     */
    private Long areaIdInPath;
    private List<Long> areaIdInPathList;
    private List<Long> areaIdList;
    private Long fatherId;
    private List<Long> fatherIdList;
}
