/*
 * Response body with a list of issue attachments and a last_id value, both null until set. The
 * getter returns the stored list directly.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.entity.biz.IssueAttachment;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class IssueAttachmentResponse extends BaseBizResponse {

    /**
     * Boxed Long, so it stays null when not set and must be checked before unboxing.
     */
    private Long last_id;
    private List<IssueAttachment> attachment_list;

    public List<IssueAttachment> getAttachment_list() {
        return attachment_list;
    }

    public Long getLast_id() {
        return last_id;
    }

    public void setAttachment_list(List<IssueAttachment> attachment_list) {
        this.attachment_list = attachment_list;
    }

    public void setLast_id(Long last_id) {
        this.last_id = last_id;
    }

}
