/*
 * Response body that adds the issue log list to BaseBizResponse. Gson fills logList from the JSON
 * key log_list, so the Java field name can change without affecting parsing.
 */
package cn.nordalix.routing.entity.response;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IssueLogResponse extends BaseBizResponse {

    @SerializedName("log_list")
    private List<RoutingIssueLog> logList;

    public List<RoutingIssueLog> getLogList() {
        return logList;
    }

    public void setLogList(List<RoutingIssueLog> logList) {
        this.logList = logList;
    }
}
