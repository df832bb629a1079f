package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssueRole;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of a task's issue members; last_id 0 ends the paging.
 */
public class IssueRoleResponse extends BaseBizResponse {
    private Long last_id;
    private List<HouseIssueRole> member_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<HouseIssueRole> getMember_list() {
        return member_list;
    }
}
