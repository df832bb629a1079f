/*
 * Business response carrying a list of issues and a last_id value. Gson maps these snake_case JSON
 * keys to the camelCase fields through SerializedName.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssueResponse extends BaseBizResponse {
    @SerializedName("issue_list")
    private List<PollingIssue> issueList;
    /**
     * As a boxed Long, this stays null when the key is absent.
     */
    @SerializedName("last_id")
    private Long lastId;

    public List<PollingIssue> getIssueList() {
        return issueList;
    }

    public Long getLastId() {
        return lastId;
    }

    public void setIssueList(List<PollingIssue> issueList) {
        this.issueList = issueList;
    }

    public void setLastId(Long lastId) {
        this.lastId = lastId;
    }
}
