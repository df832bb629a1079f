/*
 * Maps role codes to the TaskFilterStatusEnum values used to filter tasks, and expands the
 * aggregate ALL values back into detailed statuses. A single role yields six detailed statuses,
 * and several roles yield one ALL entry per role. expandAllStatus turns each ALL entry into the
 * same six-status list that getStatusesByRoleType builds, so both paths share one mapping of roles
 * 10, 20 and 30 to the WORKER_, CHECKER_ and SPOT_CHECKER_ statuses.
 */
package cn.nordalix.keyprocedure.support;

import cn.nordalix.keyprocedure.domain.enumeration.TaskFilterStatusEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskFilterStatusUtil {
    /**
     * Returns a new mutable list on each call, and an unknown role gives an empty list. Switching
     * on the Integer unboxes it, so roleType must not be null.
     */
    private static List<TaskFilterStatusEnum> getStatusesByRoleType(Integer roleType) {
        List<TaskFilterStatusEnum> statusList = new ArrayList<>();
        switch (roleType) {
            case 10:
                statusList.addAll(Arrays.asList(
                        TaskFilterStatusEnum.WORKER_NOT_STARTED,
                        TaskFilterStatusEnum.WORKER_WORKING,
                        TaskFilterStatusEnum.WORKER_WAIT_CHECK,
                        TaskFilterStatusEnum.WORKER_WORKING_NOT_PASS,
                        TaskFilterStatusEnum.WORKER_CHECK_PASS,
                        TaskFilterStatusEnum.WORKER_SPOT_CHECK_PASS
                ));
                break;
            case 20:
                statusList.addAll(Arrays.asList(
                        TaskFilterStatusEnum.CHECKER_NOT_STARTED,
                        TaskFilterStatusEnum.CHECKER_WORKING,
                        TaskFilterStatusEnum.CHECKER_WAIT_CHECK,
                        TaskFilterStatusEnum.CHECKER_WORKING_NOT_PASS,
                        TaskFilterStatusEnum.CHECKER_CHECK_PASS,
                        TaskFilterStatusEnum.CHECKER_SPOT_CHECK_PASS
                ));
                break;
            case 30:
                statusList.addAll(Arrays.asList(
                        TaskFilterStatusEnum.SPOT_CHECKER_NOT_STARTED,
                        TaskFilterStatusEnum.SPOT_CHECKER_WORKING,
                        TaskFilterStatusEnum.SPOT_CHECKER_WAIT_CHECK,
                        TaskFilterStatusEnum.SPOT_CHECKER_WORKING_NOT_PASS,
                        TaskFilterStatusEnum.SPOT_CHECKER_CHECK_PASS,
                        TaskFilterStatusEnum.SPOT_CHECKER_SPOT_CHECK_PASS
                ));
                break;
            default:
                break;
        }
        return statusList;
    }

    /**
     * 依据角色列表构造状态枚举列表：单个角色时返回该角色的细分状态，多个角色时返回各角色的汇总状态
     *
     * @param roleTypes 角色列表
     * @return TaskFilterStatusEnum 列表
     */
    public static List<TaskFilterStatusEnum> getStatusesByRoleTypes(List<Integer> roleTypes) {
        // Example: [20] gives the six CHECKER_ statuses, while [10, 30] gives [WORKER_ALL,
        // SPOT_CHECKER_ALL]. An empty list takes the else branch and returns an empty list.
        if (roleTypes.size() == 1) {
            return getStatusesByRoleType(roleTypes.get(0));
        } else {
            List<TaskFilterStatusEnum> statusList = new ArrayList<>();
            // Duplicate roles add duplicate ALL entries, and unknown roles add nothing, so [10,
            // 99] returns only WORKER_ALL.
            for (Integer roleType : roleTypes) {
                switch (roleType) {

                    case 10:
                        statusList.add(TaskFilterStatusEnum.WORKER_ALL);
                        break;
                    case 20:
                        statusList.add(TaskFilterStatusEnum.CHECKER_ALL);
                        break;
                    case 30:
                        statusList.add(TaskFilterStatusEnum.SPOT_CHECKER_ALL);
                        break;
                    default:
                        break;
                }
            }
            return statusList;
        }
    }

    /**
     * Any status other than the three ALL values, including a detailed one, gives an empty list
     * rather than a list holding that status.
     */
    public static List<TaskFilterStatusEnum> expandAllStatus(TaskFilterStatusEnum status) {
        switch (status) {
            case WORKER_ALL:
                return getStatusesByRoleType(10);
            case CHECKER_ALL:
                return getStatusesByRoleType(20);
            case SPOT_CHECKER_ALL:
                return getStatusesByRoleType(30);
            default:
                return new ArrayList<>();
        }
    }
}
