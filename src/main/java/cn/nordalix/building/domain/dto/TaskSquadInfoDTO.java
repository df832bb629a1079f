/*
 * Pairs a list of task role records with a list of task squad records, under camelCase names.
 * These are the same element types TaskSquadInfoResponse carries. Both lists are null until set,
 * and each getter returns the stored list itself, not a copy.
 */
package cn.nordalix.building.domain.dto;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskSquad;

import java.util.List;

public class TaskSquadInfoDTO {

    private List<BuildingTaskRole> memberList;
    private List<BuildingTaskSquad> squadList;

    public List<BuildingTaskRole> getMemberList() {
        return memberList;
    }

    public List<BuildingTaskSquad> getSquadList() {
        return squadList;
    }

    public void setMemberList(List<BuildingTaskRole> memberList) {
        this.memberList = memberList;
    }

    public void setSquadList(List<BuildingTaskSquad> squadList) {
        this.squadList = squadList;
    }
}
