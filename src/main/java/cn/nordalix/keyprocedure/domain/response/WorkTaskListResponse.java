/*
 * Holds one paged answer of work tasks and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTask;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of work tasks; last_id 0 ends the paging.
 */
public class WorkTaskListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProWorkTask> work_task_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProWorkTask> getWork_task_list() {
        return work_task_list;
    }
}
