/*
 * Turns a Single of TaskSquadInfoResponse into a Single of TaskSquadInfoDTO for one task. The
 * mapper pulls the squad and member lists from the response and runs each through
 * TimestampConverter.toMillis. It wraps both lists in a new DTO, then logs their sizes against the
 * request URL, with the task id as the key value, before emitting the DTO.
 */
package cn.nordalix.building.biz.sync.api.task;

import cn.nordalix.bizbase.entity.RequestPortBO;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskSquad;
import cn.nordalix.bizcore.sync.HttpResultLogger;
import cn.nordalix.bizcore.sync.TimestampConverter;
import cn.nordalix.building.domain.dto.TaskSquadInfoDTO;
import cn.nordalix.building.domain.response.TaskSquadInfoResponse;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

public class TaskSquadInfoSyncTransformer implements SingleTransformer<TaskSquadInfoResponse, TaskSquadInfoDTO> {

    private RequestPortBO requestPort;
    /**
     * Used only as the "taskId" value in the log entry; it does not filter the lists.
     */
    private Long taskId;

    public TaskSquadInfoSyncTransformer(RequestPortBO requestPort, Long taskId) {
        this.requestPort = requestPort;
        this.taskId = taskId;
    }

    @Override
    public SingleSource<TaskSquadInfoDTO> apply(Single<TaskSquadInfoResponse> upstream) {
        return upstream.map(new Function<TaskSquadInfoResponse, TaskSquadInfoDTO>() {
            @Override
            public TaskSquadInfoDTO apply(TaskSquadInfoResponse taskSquadInfoResponse) {
                List<BuildingTaskSquad> taskSquadList = taskSquadInfoResponse.getSquad_list();
                List<BuildingTaskRole> taskRoleList = taskSquadInfoResponse.getMember_list();
                // An empty field-name array is passed here, whereas the task transformers name
                // plan_begin_on and plan_end_on.
                TimestampConverter.toMillis(BuildingTaskSquad.class, taskSquadList, new String[0]);
                TimestampConverter.toMillis(BuildingTaskRole.class, taskRoleList, new String[0]);

                TaskSquadInfoDTO taskSquadInfoDTO = new TaskSquadInfoDTO();
                taskSquadInfoDTO.setSquadList(taskSquadList);
                taskSquadInfoDTO.setMemberList(taskRoleList);

                // Both lists must be non-null by this point, since size() is called on each; the
                // map records counts such as squadList=3 and memberList=12 rather than the lists
                // themselves.
                HashMap<String, Integer> listResultMap = new HashMap<>();
                listResultMap.put("squadList", taskSquadList.size());
                listResultMap.put("memberList", taskRoleList.size());
                HttpResultLogger.logMapResult(requestPort.getUrl(),
                        "taskId", String.valueOf(taskId), listResultMap);


                return taskSquadInfoDTO;
            }
        });
    }
}
