/*
 * Carries squad_list of HouseTaskSquad and member_list of HouseTaskRole side by side in a
 * BaseBizResponse; the class itself does not link members to squads, and either list may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskSquad;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The squads of a task and their members.
 */
public class TaskSquadInfoResponse extends BaseBizResponse {
    private List<HouseTaskSquad> squad_list;
    private List<HouseTaskRole> member_list;

    public List<HouseTaskSquad> getSquad_list() {
        return squad_list;
    }

    public List<HouseTaskRole> getMember_list() {
        return member_list;
    }
}
