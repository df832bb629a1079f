/*
 * Holds the area check's region and measure filter choices. The lists and the squad id are
 * references that can be null, while onlyShowDifferentResult is a primitive that can only be on or
 * off. resetCondition returns every field to the value a new instance starts with, so a reset
 * condition and a fresh one hold the same values.
 */
package cn.nordalix.measure.domain.region;

import java.io.Serializable;
import java.util.List;

/**
 * What the region and measure filters of the area check ask for. A null value sets no restriction.
 */
public class RegionFilterCondition implements Serializable {
    private List<String> categoryKeyInPathList;
    /**
     * Each list holds constants of its own status enum; the enums include ALL as a constant, which
     * this class does not treat differently from any other entry.
     */
    private List<RegionIssueFilterStatus> regionIssueFilterStatusList;
    private List<RegionZoneFilterStatus> regionZoneFilterStatusList;
    private Long squadId;
    /**
     * Cannot be null; false means the switch is off, which is both the default and what
     * resetCondition restores.
     */
    private boolean onlyShowDifferentResult;

    /**
     * Clears every restriction.
     */
    public void resetCondition() {
        // Unlike FilterIssueCondition.resetCondition, this clears every field of the class,
        // including the squad.
        categoryKeyInPathList = null;
        regionIssueFilterStatusList = null;
        regionZoneFilterStatusList = null;
        squadId = null;
        onlyShowDifferentResult = false;
    }

    public List<String> getCategoryKeyInPathList() {
        return categoryKeyInPathList;
    }

    public void setCategoryKeyInPathList(List<String> categoryKeyInPathList) {
        this.categoryKeyInPathList = categoryKeyInPathList;
    }

    public List<RegionIssueFilterStatus> getRegionIssueFilterStatusList() {
        return regionIssueFilterStatusList;
    }

    public void setRegionIssueFilterStatusList(List<RegionIssueFilterStatus> regionIssueFilterStatusList) {
        this.regionIssueFilterStatusList = regionIssueFilterStatusList;
    }

    public List<RegionZoneFilterStatus> getRegionZoneFilterStatusList() {
        return regionZoneFilterStatusList;
    }

    public void setRegionZoneFilterStatusList(List<RegionZoneFilterStatus> regionZoneFilterStatusList) {
        this.regionZoneFilterStatusList = regionZoneFilterStatusList;
    }

    public Long getSquadId() {
        return squadId;
    }

    public void setSquadId(Long squadId) {
        this.squadId = squadId;
    }

    public boolean isOnlyShowDifferentResult() {
        return onlyShowDifferentResult;
    }

    public void setOnlyShowDifferentResult(boolean onlyShowDifferentResult) {
        this.onlyShowDifferentResult = onlyShowDifferentResult;
    }
}
