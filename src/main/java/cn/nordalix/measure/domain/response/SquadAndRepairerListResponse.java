/*
 * Holds three separate lists from one answer's data: the squads, the squad members and the
 * repairers. Each list is read through its own getter, and this class does not link them to one
 * another. A list that was never filled reads as null.
 */
package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureRepairer;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquad;
import cn.nordalix.bizcore.db.dataobject.measure.MeasureSquadUser;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * Squads, squad members and repairers of one measure list.
 */
public class SquadAndRepairerListResponse extends BaseBizResponse {
    private List<MeasureSquad> squad_list;
    private List<MeasureSquadUser> squad_user_list;
    private List<MeasureRepairer> repairer_list;

    public List<MeasureSquad> getSquad_list() {
        return squad_list;
    }

    public List<MeasureSquadUser> getSquad_user_list() {
        return squad_user_list;
    }

    public List<MeasureRepairer> getRepairer_list() {
        return repairer_list;
    }
}
