/*
 * Response body wrapping a list of task records. The list is null until set, and the getter
 * returns it directly.
 */
package cn.nordalix.building.domain.response;

import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class TaskResponse extends BaseBizResponse {

    private List<BuildingTask> task_list;

    public List<BuildingTask> getTask_list() {
        return task_list;
    }

    public void setTask_list(List<BuildingTask> task_list) {
        this.task_list = task_list;
    }

}
