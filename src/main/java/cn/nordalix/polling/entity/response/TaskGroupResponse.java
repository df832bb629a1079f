/*
 * Business response carrying a list of task groups. Gson reads the list from the JSON key
 * task_group_list through SerializedName.
 */
package cn.nordalix.polling.entity.response;

import cn.nordalix.bizcore.db.dataobject.polling.PollingTaskGroup;
import cn.nordalix.network.response.BaseBizResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskGroupResponse extends BaseBizResponse {

    @SerializedName("task_group_list")
    private List<PollingTaskGroup> taskGroupList;

    public List<PollingTaskGroup> getTaskGroupList() {
        return taskGroupList;
    }

    public void setTaskGroupList(List<PollingTaskGroup> taskGroupList) {
        this.taskGroupList = taskGroupList;
    }
}
