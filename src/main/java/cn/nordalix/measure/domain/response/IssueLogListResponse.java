package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureIssueLog;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of measure issue logs; last_id carries the paging on.
 */
public class IssueLogListResponse extends BaseBizResponse {
    private Long last_id;
    private List<MeasureIssueLog> issue_log_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<MeasureIssueLog> getIssue_log_list() {
        return issue_log_list;
    }
}
