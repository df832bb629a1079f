/*
 * Carries a measure list's squads, squad members and repairers as three separate lists. Each list
 * starts null and is filled only by its setter, so a reader must expect any of the three to be
 * unset.
 */
package cn.nordalix.measure.domain.dto;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquadUser;
import java.util.List;

/**
 * Squads, squad members and repairers of one measure list, fetched together.
 */
public class SquadAndRepairerDTO {
    /**
     * The setter stores the caller's list itself, so later changes the caller makes to that list
     * show through the getter.
     */
    private List<MeasureSquad> squadList;
    private List<MeasureSquadUser> squadUserList;
    private List<MeasureRepairer> repairerList;

    public List<MeasureSquad> getSquadList() {
        return squadList;
    }

    public void setSquadList(List<MeasureSquad> squadList) {
        this.squadList = squadList;
    }

    public List<MeasureSquadUser> getSquadUserList() {
        return squadUserList;
    }

    public void setSquadUserList(List<MeasureSquadUser> squadUserList) {
        this.squadUserList = squadUserList;
    }

    public List<MeasureRepairer> getRepairerList() {
        return repairerList;
    }

    public void setRepairerList(List<MeasureRepairer> repairerList) {
        this.repairerList = repairerList;
    }
}
