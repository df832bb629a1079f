/*
 * Business response carrying a list of issue logs and a last_id value. Gson maps these snake_case
 * JSON keys to the camelCase fields through SerializedName.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssueLogResponse extends BaseBizResponse {
    @SerializedName("issue_log_list")
    private List<PollingIssueLog> issueLogList;
    /**
     * As a boxed Long, this stays null when the key is absent from the body.
     */
    @SerializedName("last_id")
    private Long lastId;

    public List<PollingIssueLog> getIssueLogList() {
        return issueLogList;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setIssueLogList(List<PollingIssueLog> issueLogList) {
        this.issueLogList = issueLogList;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }
}
