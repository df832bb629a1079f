/*
 * Resolves the role a user holds on tasks and projects by querying the user-in-task-role-group
 * table through greenDAO. A task points to up to three groups, worker, checker and spot checker,
 * which this code maps to role types 10, 20 and 30. Membership checks join the task to the group
 * table on the matching column. notifyRole writes the resolved role into CurrentTaskState.
 * getTaskRoleType chooses a role priority from the task's work status and reject counts. Several
 * lookups fall back to role type 10 when they find nothing.
 */
package cn.nordalix.keyprocedure.manager;

import cn.nordalix.keyprocedure.biz.manager.DaoManager;

import cn.nordalix.keyprocedure.biz.manager.KeyProTaskService;

import cn.nordalix.bizcore.db.dataobject.KeyProTaskDao;
import cn.nordalix.bizcore.db.dataobject.KeyProUserInTaskRoleGroupDao;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProCheckRecordLog;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskRoleHelper {

    private static TaskRoleHelper instance;

    public static TaskRoleHelper getInstance() {
        if (instance == null) {
            instance = new TaskRoleHelper();
        }
        return instance;
    }

    private TaskRoleHelper() {
    }

    /**
     * Collects the task's non-null group ids and finds the current user's memberships in them.
     * Sorting by role type descending with limit 1 makes the largest role type win, and no
     * membership gives 10. Example: memberships with role types 10 and 20 return 20.
     */
    public int getUserRoleType(KeyProTask keyProTask) {
        List<Long> group_ids = new ArrayList<>();
        if (keyProTask.getWorker_group_id() != null) {
            group_ids.add(keyProTask.getWorker_group_id());
        }
        if (keyProTask.getChecker_group_id() != null) {
            group_ids.add(keyProTask.getChecker_group_id());
        }
        if (keyProTask.getSpot_checker_group_id() != null) {
            group_ids.add(keyProTask.getSpot_checker_group_id());
        }
        QueryBuilder<KeyProUserInTaskRoleGroup> queryBuilder = DaoManager.getInstance().getUserInTaskRoleGroupDao().queryBuilder();
        queryBuilder.where(KeyProUserInTaskRoleGroupDao.Properties.Group_id.in(group_ids));
        queryBuilder.where(KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(UserPreferences.getInstance().getUserId()));
        queryBuilder.orderDesc(KeyProUserInTaskRoleGroupDao.Properties.Role_type);
        queryBuilder.limit(1);

        List<KeyProUserInTaskRoleGroup> keyProUserInTaskRoleGroups = queryBuilder.list();
        if (keyProUserInTaskRoleGroups.size() > 0) {
            return keyProUserInTaskRoleGroups.get(0).getRole_type();
        } else {
            return 10;
        }
    }

    public boolean isSpotChecker(Long taskId, Long userId) {
        return isInGroupOfRole(taskId, userId, 30);
    }

    /**
     * True when the user has any role-10 membership anywhere in the project; a null project or
     * user returns false without querying.
     */
    public boolean isProjectWorker(Long projectId, Long userId) {
        boolean isWorker = false;
        if (projectId != null && userId != null) {
            QueryBuilder<KeyProUserInTaskRoleGroup> queryBuilder =
                    DaoManager.getInstance().getUserInTaskRoleGroupDao()
                            .queryBuilder();
            queryBuilder.where(
                    KeyProUserInTaskRoleGroupDao.Properties.Project_id.eq(projectId));
            queryBuilder.where(
                    KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(userId));
            queryBuilder.where(
                    KeyProUserInTaskRoleGroupDao.Properties.Role_type.eq(10));
            queryBuilder.limit(1);
            if (queryBuilder.list().size() > 0) {
                isWorker = true;
            }
        }
        return isWorker;
    }

    public boolean isWorker(Long taskId, Long userId) {
        return isInGroupOfRole(taskId, userId, 10);
    }

    /**
     * Returns the distinct role types the user holds in the project, in database order. The list
     * is [10] when no membership exists, and null ids give an empty list.
     */
    public List<Integer> getUserRoleTypes(Long projectId, Long userId) {
        if (projectId == null || userId == null) {
            return Collections.emptyList();
        }
        List<Integer> roleTypes = new ArrayList<>();
        QueryBuilder<KeyProUserInTaskRoleGroup> queryBuilder =
                DaoManager.getInstance().getUserInTaskRoleGroupDao()
                        .queryBuilder();
        queryBuilder.where(KeyProUserInTaskRoleGroupDao.Properties.Project_id.eq(projectId));
        queryBuilder.where(KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(userId));
        // raw condition used to group the results by role type
        queryBuilder.where(new WhereCondition.StringCondition(
                "1 GROUP BY " + KeyProUserInTaskRoleGroupDao.Properties.Role_type.columnName));

        List<KeyProUserInTaskRoleGroup> userRolePairs = queryBuilder.list();
        if (userRolePairs.size() > 0) {
            for (KeyProUserInTaskRoleGroup pair : userRolePairs) {
                roleTypes.add(pair.getRole_type());
            }
        } else {
            roleTypes.add(10);
        }
        return roleTypes;
    }

    /**
     * Checks spot checker, then checker, then worker membership and returns the first hit, so 30
     * outranks 20 and 20 outranks 10. A user in none of the groups still gets 10.
     */
    public Integer getHighestRoleType(Long userId, Long taskId) {
        if (isInGroupOfRole(taskId, userId, 30)) {
            return 30;
        }
        if (isInGroupOfRole(taskId, userId, 20)) {
            return 20;
        }
        if (isInGroupOfRole(taskId, userId, 10)) {
            return 10;
        }
        return 10;
    }

    /**
     * With no task, the first role type from getUserRoleTypes becomes current; with a task, the
     * highest role on that task does.
     */
    public void notifyRole(Long projectId, Long taskId) {
        Long userId = UserPreferences.getInstance().getUserId();
        if (taskId == null) {
            List<Integer> roleTypes = getUserRoleTypes(projectId, userId);
            // get(0) needs a non-empty list, which getUserRoleTypes gives only when both projectId
            // and the stored user id are non-null.
            CurrentTaskState.getInstance().setRoleType(roleTypes.get(0));
        } else {
            int roleType = getHighestRoleType(userId, taskId);
            CurrentTaskState.getInstance().setRoleType(roleType);
        }
    }

    /**
     * A role comes back only for a task with work status 2 and at least one check or spot-check
     * reject. It is taken from the first log that CheckRecordLogManager finds for the task;
     * otherwise the method returns null.
     */
    public Integer getRejectedRoleType(KeyProTask keyProTask) {
        if (keyProTask.getWork_status().equals(2) &&
                (keyProTask.getCheck_reject_count() > 0 || keyProTask.getSpot_check_reject_count() > 0)) {
            KeyProCheckRecordLog lastLog = CheckRecordLogManager.getInstance()
                    .findFirstLogByTaskId(keyProTask.getId());
            if (lastLog != null) {
                return lastLog.getRole_type();
            }
        }
        return null;
    }

    /**
     * Joins memberships of the given role type to the task through that role's group column and
     * keeps the rows for the given task id. Role types other than 20 and 30 use the worker group
     * column, and a user with several matching rows is added once per row.
     */
    public List<Long> getUserIdsByRole(Long taskId, Integer roleType) {
        List<Long> userIds = new ArrayList<>();
        QueryBuilder<KeyProUserInTaskRoleGroup> queryBuilder = DaoManager.getInstance().getUserInTaskRoleGroupDao().queryBuilder();
        queryBuilder.where(KeyProUserInTaskRoleGroupDao.Properties.Role_type.eq(roleType));
        Property fGroupIdProperty;
        switch (roleType) {
            case 10:
                fGroupIdProperty = KeyProTaskDao.Properties.Worker_group_id;
                break;
            case 20:
                fGroupIdProperty = KeyProTaskDao.Properties.Checker_group_id;
                break;
            case 30:
                fGroupIdProperty = KeyProTaskDao.Properties.Spot_checker_group_id;
                break;
            default:
                fGroupIdProperty = KeyProTaskDao.Properties.Worker_group_id;
        }
        queryBuilder.join(
                KeyProUserInTaskRoleGroupDao.Properties.Group_id,
                KeyProTask.class,
                fGroupIdProperty
        ).where(
                KeyProTaskDao.Properties.Id.eq(taskId)
        );
        List<KeyProUserInTaskRoleGroup> userInTaskRoleGroups = queryBuilder.list();
        for (KeyProUserInTaskRoleGroup group : userInTaskRoleGroups) {
            userIds.add(group.getUser_id());
        }
        return userIds;
    }

    public boolean isChecker(Long taskId, Long userId) {
        return isInGroupOfRole(taskId, userId, 20);
    }

    /**
     * Loads the task row by id. For role types 10, 20 and 30 it inner-joins that role's group
     * column to memberships filtered to the user, and any resulting row counts as membership. Null
     * arguments return false without querying.
     */
    private boolean isInGroupOfRole(Long taskId, Long userId, Integer roleType) {
        boolean isChecker = false;
        if (taskId != null && userId != null && roleType != null) {
            QueryBuilder<KeyProTask> queryBuilder =
                    KeyProTaskService.getInstance().getTaskDao()
                            .queryBuilder();
            queryBuilder.where(
                    KeyProTaskDao.Properties.Id.eq(taskId));

            Property fGroupIdProperty = null;
            switch (roleType) {
                case 10:
                    fGroupIdProperty = KeyProTaskDao.Properties.Worker_group_id;
                    break;
                case 20:
                    fGroupIdProperty = KeyProTaskDao.Properties.Checker_group_id;
                    break;
                case 30:
                    fGroupIdProperty = KeyProTaskDao.Properties.Spot_checker_group_id;
                    break;
            }
            if (fGroupIdProperty != null) {
                queryBuilder.join(
                        fGroupIdProperty,
                        KeyProUserInTaskRoleGroup.class,
                        KeyProUserInTaskRoleGroupDao.Properties.Group_id).where(
                        KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(userId));
            }
            if (queryBuilder.list().size() > 0) {
                isChecker = true;
            }
        }
        return isChecker;
    }

    /**
     * Role priority follows the task's state. Work status 3 prefers checker, then worker, then
     * spot checker. Status 4 prefers spot checker, worker, checker. Status 2 with a check or
     * spot-check reject prefers worker, checker, spot checker. If no branch returns,
     * getHighestRoleType decides. Example: a status 4 task where the user is both worker and
     * checker returns 10.
     */
    public Integer getTaskRoleType(Long taskId, Long userId) {
        KeyProTask keyProTask = KeyProTaskService.getInstance().loadTask(taskId);
        if (keyProTask.getWork_status() == 3) {
            if (getInstance().isChecker(taskId, userId)) {
                return 20;
            } else if (getInstance().isWorker(taskId, userId)) {
                return 10;
            } else if (getInstance().isSpotChecker(taskId, userId)) {
                return 30;
            }
        }
        if (keyProTask.getWork_status() == 4) {
            if (getInstance().isSpotChecker(taskId, userId)) {
                return 30;
            } else if (getInstance().isWorker(taskId, userId)) {
                return 10;
            } else if (getInstance().isChecker(taskId, userId)) {
                return 20;
            }
        }
        if (keyProTask.getWork_status() == 2 &&
                (keyProTask.getCheck_reject_count() > 0 || keyProTask.getSpot_check_reject_count() > 0)) {
            if (getInstance().isWorker(taskId, userId)) {
                return 10;
            } else if (getInstance().isChecker(taskId, userId)) {
                return 20;
            } else if (getInstance().isSpotChecker(taskId, userId)) {
                return 30;
            }
        }
        return getInstance().getHighestRoleType(userId, keyProTask.getId());
    }

    /**
     * Reads the project setting KEY_PROCEDURE_ISSUE_ONLY_FIX_BY_REPAIRER through the
     * ARouter-provided SettingService. It is true only when the value equals
     * KeyProcedureConfig.NO_TEXT, so a null value gives false.
     */
    public boolean isOnlyFixByRepairer(Long projectId) {
        SettingService settingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService.class);
        return KeyProcedureConfig.NO_TEXT.equals(
                settingService.getSettingValue(projectId, "KEY_PROCEDURE_ISSUE_ONLY_FIX_BY_REPAIRER"));
    }
}
