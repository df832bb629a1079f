/*
 * Carries the optional criteria of one area query as boxed fields, so each criterion stays null
 * until something assigns it. The object holds no logic of its own: a caller fills it and the
 * query reads it back through the getters.
 */
package cn.nordalix.keyprocedure.domain.biz;

import java.util.List;

/**
 * What an area query filters on (AreaManager.applyConditions): each field set adds its condition.
 */
public class AreaFilterCondition {
    private Long projectId;
    private Long fatherId;
    private List<Long> fatherIdList;
    private Long areaId;
    private List<Long> areaIdList;
    private Long areaIdInPath;
    /**
     * Integer rather than int, so null can stand for "no area type" instead of being read as type
     * 0.
     */
    private Integer areaType;

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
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

    public Long getAreaId() {
        return areaId;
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

    public Integer getAreaType() {
        return areaType;
    }

    public void setAreaType(Integer areaType) {
        this.areaType = areaType;
    }
}
