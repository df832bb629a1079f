/*
 * Returns a list of safety tasks with the inherited common response fields.
 */
package cn.nordalix.building.domain.response.safety;

import cn.nordalix.bizcore.db.dataobject.safety.SafetyTask;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

public class TaskResponse extends BaseBizResponse {

    /**
     * The accessors name this field task_list, though it is stored as tasks.
     */
    private List<SafetyTask> tasks;

    public List<SafetyTask> getTask_list() {
        return tasks;
    }

    public void setTask_list(List<SafetyTask> tasks) {
        this.tasks = tasks;
    }
}
