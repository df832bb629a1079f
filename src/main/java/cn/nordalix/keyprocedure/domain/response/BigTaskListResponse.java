package cn.nordalix.keyprocedure.domain.response;

import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProBigTask;
import cn.nordalix.network.response.BaseBizResponse;

import java.util.List;

/**
 * The big tasks of a project changed since the last sync.
 */
public class BigTaskListResponse extends BaseBizResponse {
    private List<KeyProBigTask> big_task_list;

    public List<KeyProBigTask> getBig_task_list() {
        return big_task_list;
    }
}
