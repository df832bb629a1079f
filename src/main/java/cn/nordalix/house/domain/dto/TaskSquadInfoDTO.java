package cn.nordalix.house.domain.dto;

import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskSquad;
import java.util.List;

/**
 * The squads of a task and their members as the sync hands them on.
 */
public class TaskSquadInfoDTO {
    private List<HouseTaskSquad> squadList;
    private List<HouseTaskRole> memberList;

    public List<HouseTaskSquad> getSquadList() {
        return squadList;
    }

    public void setSquadList(List<HouseTaskSquad> squadList) {
        this.squadList = squadList;
    }

    public List<HouseTaskRole> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<HouseTaskRole> memberList) {
        this.memberList = memberList;
    }
}
