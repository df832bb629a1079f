/*
 * Converts a Single carrying a TaskResponse into a Single of the BuildingTask list inside it, for
 * use as an RxJava transformer (for example via compose). For each emitted response, the mapper
 * takes the task list and hands it, with the plan_begin_on and plan_end_on field names, to
 * TimestampConverter.toMillis. It then logs the list under the request port's URL and emits that
 * same list object.
 */
package cn.nordalix.building.biz.sync.api.task;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.building.domain.response.TaskResponse;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

public class BuildingTaskSyncTransformer implements SingleTransformer<TaskResponse, List<BuildingTask>> {

    /**
     * Supplies only the URL used in the result log.
     */
    private RequestPortBO requestPort;

    public BuildingTaskSyncTransformer(RequestPortBO requestPort) {
        this.requestPort = requestPort;
    }

    @Override
    public SingleSource<List<BuildingTask>> apply(Single<TaskResponse> upstream) {
        return upstream.map(new Function<TaskResponse, List<BuildingTask>>() {
            @Override
            public List<BuildingTask> apply(TaskResponse taskResponse) {
                List<BuildingTask> buildingTasks = taskResponse.getTask_list();
                String[] mTimestampFieldList = {"plan_begin_on", "plan_end_on"};
                TimestampConverter.toMillis(BuildingTask.class, buildingTasks, mTimestampFieldList);

                HttpResultLogger.logListResult(requestPort.getUrl(),
                        "", null, "tasks", buildingTasks);
                return buildingTasks;
            }
        });
    }
}
