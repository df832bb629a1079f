/*
 * Response body that adds a list of RoutingTaskGroup to BaseBizResponse. Gson reads it from the
 * JSON key task_groups, so renaming taskGroupList is harmless, but editing the annotation changes
 * which key is read.
 */
package cn.nordalix.routing.entity.response;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTaskGroup;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskGroupResponse extends BaseBizResponse {

    @SerializedName("task_groups")
    private List<RoutingTaskGroup> taskGroupList;

    public List<RoutingTaskGroup> getTaskGroupList() {
        return taskGroupList;
    }

    public void setTaskGroupList(List<RoutingTaskGroup> taskGroupList) {
        this.taskGroupList = taskGroupList;
    }
}
