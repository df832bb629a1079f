package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssue;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of measure issues; last_id carries the paging on.
 */
public class IssueListResponse extends BaseBizResponse {
    private Long last_id;
    private List<MeasureIssue> issue_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<MeasureIssue> getIssue_list() {
        return issue_list;
    }
}
