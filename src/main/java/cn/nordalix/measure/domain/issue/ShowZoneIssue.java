/*
 * Holds one zone, its issues and the values the list shows for it, plus three flags for what the
 * user may do. All values come in through setters without checks. The flags are independent of one
 * another and of the issue list, so whoever builds the item must set each one.
 */
package cn.nordalix.measure.domain.issue;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureZone;
import java.util.List;

/**
 * A zone with its issues as the issue list shows it, and what the user may do with them.
 */
public class ShowZoneIssue {
    private MeasureZone zone;
    private List<MeasureIssue> issueList;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private String session;
    /**
     * Boxed, so it can be null, unlike lastUpdated, a primitive long that reads 0 until it is set.
     */
    private Long firstRepairTime;
    private long lastUpdated;
    /**
     * The three flags default to false, so an item whose flags were never set allows no appoint,
     * audit or repair action.
     */
    private boolean canAppoint;
    private boolean canAudit;
    private boolean canRepair;

    public MeasureZone getZone() {
        return zone;
    }

    public void setZone(MeasureZone zone) {
        this.zone = zone;
    }

    public List<MeasureIssue> getIssueList() {
        return issueList;
    }

    public void setIssueList(List<MeasureIssue> issueList) {
        this.issueList = issueList;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public Long getFirstRepairTime() {
        return firstRepairTime;
    }

    public void setFirstRepairTime(Long firstRepairTime) {
        this.firstRepairTime = firstRepairTime;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public boolean isCanAppoint() {
        return canAppoint;
    }

    public void setCanAppoint(boolean canAppoint) {
        this.canAppoint = canAppoint;
    }

    public boolean isCanAudit() {
        return canAudit;
    }

    public void setCanAudit(boolean canAudit) {
        this.canAudit = canAudit;
    }

    public boolean isCanRepair() {
        return canRepair;
    }

    public void setCanRepair(boolean canRepair) {
        this.canRepair = canRepair;
    }
}
