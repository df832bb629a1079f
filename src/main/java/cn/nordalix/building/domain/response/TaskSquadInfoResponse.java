/*
 * Response body carrying task role members and task squads, the same element types as
 * TaskSquadInfoDTO but under snake_case names. No conversion between the two happens here. Both
 * lists are null until set.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskSquad;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class TaskSquadInfoResponse extends BaseBizResponse {

    private List<BuildingTaskRole> member_list;  // 任务人员权限

    private List<BuildingTaskSquad> squad_list;  // 任务标段

    public List<BuildingTaskRole> getMember_list() {
        return member_list;
    }

    public List<BuildingTaskSquad> getSquad_list() {
        return squad_list;
    }

    public void setMember_list(List<BuildingTaskRole> member_list) {
        this.member_list = member_list;
    }

    public void setSquad_list(List<BuildingTaskSquad> squad_list) {
        this.squad_list = squad_list;
    }
}
