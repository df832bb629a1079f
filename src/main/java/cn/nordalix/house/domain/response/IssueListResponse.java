/*
 * Adds to BaseBizResponse the paging cursor and three lists, one each of issues, logs and
 * attachments, all getter-only and null unless filled by reflection.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog;
import cn.nordalix.bizcore.entity.biz.IssueAttachment;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * A page of a task's issues with their logs and attachments; last_id 0 ends the paging.
 */
public class IssueListResponse extends BaseBizResponse {
    /**
     * Boxed Long, so it can be null as well as 0 when the field was never filled.
     */
    private Long last_id;
    private List<HouseIssue> issue_list;
    private List<HouseIssueLog> log_list;
    private List<IssueAttachment> attachment_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<HouseIssue> getIssue_list() {
        return issue_list;
    }

    public List<HouseIssueLog> getLog_list() {
        return log_list;
    }

    public List<IssueAttachment> getAttachment_list() {
        return attachment_list;
    }
}
