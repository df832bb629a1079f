/*
 * Response body that adds a list of RoutingTask to BaseBizResponse; Gson maps it from the JSON key
 * tasks through the SerializedName annotation, not through the field name taskList.
 */
package cn.nordalix.routing.entity.response;

import cn.nordalix.bizcore.db.dataobject.routing.RoutingTask;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskResponse extends BaseBizResponse {

    @SerializedName("tasks")
    private List<RoutingTask> taskList;

    public List<RoutingTask> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<RoutingTask> taskList) {
        this.taskList = taskList;
    }
}
