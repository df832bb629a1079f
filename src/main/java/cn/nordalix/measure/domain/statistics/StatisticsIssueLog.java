package cn.nordalix.measure.domain.statistics;

import java.io.Serializable;

/**
 * A log entry of a statistics issue as the statistics query returns it.
 */
public class StatisticsIssueLog implements Serializable {
    private String desc;
    private String senderName;
    private String clientCreateAt;
    private String attachmentMd5ListUrl;

    public String getDesc() {
        return desc;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getClientCreateAt() {
        return clientCreateAt;
    }

    public String getAttachmentMd5ListUrl() {
        return attachmentMd5ListUrl;
    }
}
