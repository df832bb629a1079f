/*
 * Response body with a list of issue role member records and a last_id, both null until set.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueRole;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueRoleResponse extends BaseBizResponse {

    /**
     * Boxed Long: it is null until set, and unboxing null throws NullPointerException.
     */
    private Long last_id;
    private List<BuildingIssueRole> member_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<BuildingIssueRole> getMember_list() {
        return member_list;
    }

    public void setLast_id(Long last_id) {
        this.last_id = last_id;
    }

    public void setMember_list(List<BuildingIssueRole> member_list) {
        this.member_list = member_list;
    }
}
