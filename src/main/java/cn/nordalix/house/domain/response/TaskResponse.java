/*
 * Wraps task_list, a list of HouseTask rows, in a BaseBizResponse; it has only a getter, so the
 * list may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The user's house tasks.
 */
public class TaskResponse extends BaseBizResponse {
    private List<HouseTask> task_list;

    public List<HouseTask> getTask_list() {
        return task_list;
    }
}
