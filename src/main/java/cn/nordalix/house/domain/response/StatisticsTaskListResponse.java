/*
 * Wraps task_list, a list of StatisticsTask entries, in a BaseBizResponse; it offers only a
 * getter, so the list may be null.
 */
package cn.nordalix.house.domain.response;

import cn.nordalix.house.domain.statistics.StatisticsTask;
import cn.nordalix.network.response.BaseBizResponse;
import java.util.List;

/**
 * The tasks of the project statistics.
 */
public class StatisticsTaskListResponse extends BaseBizResponse {
    private List<StatisticsTask> task_list;

    public List<StatisticsTask> getTask_list() {
        return task_list;
    }
}
