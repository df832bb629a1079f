package cn.nordalix.measure.domain.response;

import cn.nordalix.bizcore.db.dataobject.measure.MeasureTask;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The measure tasks (lists) of the user in a project.
 */
public class TaskListResponse extends BaseBizResponse {
    private List<MeasureTask> measure_list;

    public List<MeasureTask> getMeasure_list() {
        return measure_list;
    }
}
