package cn.nordalix.plan.domain.response;

import cn.nordalix.bizcore.db.dataobject.plan.PlanUserInfo;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The users who manage nodes of a plan.
 */
public class NodeManagerResponse extends BaseBizResponse {

    private List<PlanUserInfo> managers;

    public List<PlanUserInfo> getManagers() {
        return managers;
    }
}
