/*
 * Holds one paged answer of work task logs and its cursor; both fields have getters only.
 */
package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProWorkTaskLog;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * A page of work task logs; last_id 0 ends the paging.
 */
public class WorkTaskLogListResponse extends BaseBizResponse {
    /**
     * A Long, so a missing cursor reads as null, not 0.
     */
    private Long last_id;
    private List<KeyProWorkTaskLog> work_task_log_list;

    public Long getLast_id() {
        return last_id;
    }

    public List<KeyProWorkTaskLog> getWork_task_log_list() {
        return work_task_log_list;
    }
}
