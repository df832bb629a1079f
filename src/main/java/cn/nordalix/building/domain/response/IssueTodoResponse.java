/*
 * Response body bundling three lists at once: issues, issue logs and issue attachments. Each is
 * null until set. Each getter returns the stored list, so changes made through it alter this
 * object.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog;
import cn.nordalix.bizcore.entity.biz.IssueAttachment;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueTodoResponse extends BaseBizResponse {

    private List<BuildingIssue> issue_list;

    private List<BuildingIssueLog> log_list;

    /**
     * Uses the entity IssueAttachment type rather than a db dataobject, the same element type as
     * IssueAttachmentResponse.
     */
    private List<IssueAttachment> attachment_list;

    public List<IssueAttachment> getAttachment_list() {
        return attachment_list;
    }

    public List<BuildingIssue> getIssue_list() {
        return issue_list;
    }

    public List<BuildingIssueLog> getLog_list() {
        return log_list;
    }

    public void setAttachment_list(List<IssueAttachment> attachment_list) {
        this.attachment_list = attachment_list;
    }

    public void setIssue_list(List<BuildingIssue> issue_list) {
        this.issue_list = issue_list;
    }

    public void setLog_list(List<BuildingIssueLog> log_list) {
        this.log_list = log_list;
    }
}
