package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of the user's tasks; last_id 0 ends the paging.
 */
public class TaskListResponse extends BaseBizResponse {
    private Long last_id;
    private List<KeyProTask> task_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProTask> getTask_list() {
        return task_list;
    }
}
