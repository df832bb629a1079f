/*
 * Answers permission and role questions for building tasks from locally stored task role rows,
 * combined with task flags read from BuildingTaskService and a project setting read from
 * SettingService, both obtained through ARouter. A role row ties a user to a task and a squad with
 * a role_type, plus flags such as can_approve, can_reassign and can_direct_approve. Most checks
 * test for role_type 10 or 20, or for a flag equal to 10. Compound checks such as canReassign,
 * canFixIssueByRepairer and getIssueHandleState combine isChecker with SquadHelper.hasSharedSquad,
 * which in turn calls back into getTaskRoles. saveTaskRoles and saveIssueRoles apply incoming
 * lists in which a positive delete_at marks removed rows.
 */
package cn.nordalix.building.data.area;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.BuildingIssueRoleDao;
import cn.nordalix.bizcore.db.dataobject.BuildingTaskRoleDao;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue;
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueRole;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTask;
import cn.nordalix.bizcore.db.dataobject.building.BuildingTaskRole;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.building.BuildingConstants;
import cn.nordalix.building.biz.service.task.BuildingTaskService;
import cn.nordalix.building.domain.biz.TaskFilterCondition;
import cn.nordalix.building.notice.TaskTypeHelper;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskRoleManager {

    private static TaskRoleManager instance;

    /**
     * Resolved once when the singleton is built, and used only by canFixIssueByRepairer.
     */
    private SettingService settingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService.class);

    private TaskRoleManager() {
    }

    public static TaskRoleManager getInstance() {
        if (instance == null) {
            instance = new TaskRoleManager();
        }
        return instance;
    }

    private BuildingIssueRoleDao getIssueRoleDao() {
        return DbManager.getInstance().getDaoSession().getBuildingIssueRoleDao();
    }

    private BuildingTaskRoleDao getTaskRoleDao() {
        return DbManager.getInstance().getDaoSession().getBuildingTaskRoleDao();
    }

    public List<Integer> getRoleTypes(Long userId, Long taskId) {
        List<Integer> result = new ArrayList<>();
        // The result is never empty: null ids or no matching role rows yield [-1], so callers can
        // test contains(10) or contains(20) without checking the size. Duplicates are kept, so two
        // rows of type 10 give [10, 10].
        int defaultValue = -1;
        if (userId == null || taskId == null) {
            result.add(defaultValue);
            return result;
        }
        QueryBuilder<BuildingTaskRole> wBuilder = getTaskRoleDao().queryBuilder();
        wBuilder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        wBuilder.where(BuildingTaskRoleDao.Properties.User_id.eq(userId));
        List<BuildingTaskRole> taskRoleList = wBuilder.build().list();
        for (BuildingTaskRole taskRole : taskRoleList) {
            result.add(taskRole.getRole_type());
        }
        if (result.isEmpty()) {
            result.add(defaultValue);
        }
        return result;
    }

    public boolean isChecker(Long userId, Long taskId) {
        // Queries role rows directly instead of going through getRoleTypes, and returns true as
        // soon as any row for this user and task has role_type 10.
        QueryBuilder<BuildingTaskRole> whereBuilder = getTaskRoleDao().queryBuilder();
        whereBuilder.where(BuildingTaskRoleDao.Properties.User_id.eq(userId));
        whereBuilder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        List<BuildingTaskRole> taskRoleList = whereBuilder.list();
        if (ListUtils.isEmpty(taskRoleList)) {
            return false;
        }
        for (BuildingTaskRole role : taskRoleList) {
            if (role.getRole_type() == 10) {
                return true;
            }
        }

        return false;
    }


    public boolean hasRoleType20(Long userId, Long taskId) {
        // Relies on getRoleTypes, so null ids give [-1] and therefore false.
        List<Integer> roleList = getRoleTypes(userId, taskId);
        return roleList.contains(20);
    }

    public boolean hasRoleType10(Long userId, Long taskId) {
        List<Integer> roleList = getRoleTypes(userId, taskId);
        return roleList.contains(10);
    }

    public boolean hasCheckerRole(Long userId, Long taskId) {
        // Performs the same test as hasRoleType10.
        List<Integer> roleList = getRoleTypes(userId, taskId);
        return roleList.contains(10);
    }

    public boolean canDirectApprove(Long userId, Long taskId) {
        // count() checks existence without loading rows. Any row of this user in this task with
        // can_direct_approve 10 grants the permission.
        QueryBuilder<BuildingTaskRole> builder = getTaskRoleDao().queryBuilder();
        builder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        builder.where(BuildingTaskRoleDao.Properties.User_id.eq(userId));
        builder.where(BuildingTaskRoleDao.Properties.Can_direct_approve.eq(Integer.valueOf(10)));
        long count = builder.count();
        return count > 0;
    }

    public List<BuildingTaskRole> getTaskRoles(Long checkerUserId, Long taskId) {
        // Returns every role row of the user in the task, across all squads.
        // SquadHelper.hasSharedSquad builds its squad lists from this.
        QueryBuilder<BuildingTaskRole> builder = getTaskRoleDao().queryBuilder();
        builder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        builder.where(BuildingTaskRoleDao.Properties.User_id.eq(checkerUserId));
        return builder.list();
    }

    public List<Integer> getProjectRoleTypes(Long userId, Long projectId) {

        List<Integer> result = new ArrayList<>();

        // Before any roles are examined, restricts the project's tasks to those not forbidden by
        // the user and belonging to the current task type ids.
        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setForbiddenByUser(false);
        condition.setProjectId(projectId);
        condition.setCategoryClsList(TaskTypeHelper.getCurrentTaskTypeIds());

        List<BuildingTask> taskList = TaskServiceHelper.getInstance().getTasks(condition);

        // Unlike getRoleTypes, a project with no matching tasks gives an empty list rather than
        // [-1].
        if (ListUtils.isEmpty(taskList)) {
            return result;
        }

        List<Long> taskIdList = new ArrayList<>();
        for (BuildingTask task : taskList) {
            taskIdList.add(task.getTask_id());
        }

        QueryBuilder<BuildingTaskRole> taskRoleBuilder = getTaskRoleDao().queryBuilder();
        taskRoleBuilder.where(BuildingTaskRoleDao.Properties.Task_id.in(taskIdList));
        taskRoleBuilder.where(BuildingTaskRoleDao.Properties.User_id.eq(userId));

        // The flags collapse repeats across tasks, so the result is at most [10, 20], in that
        // order. Other role types are ignored.
        boolean hasRoleType10 = false;
        boolean hasRoleType20 = false;
        for (BuildingTaskRole taskRole : taskRoleBuilder.list()) {
            if (taskRole.getRole_type().equals(10)) {
                hasRoleType10 = true;
            }
            if (taskRole.getRole_type().equals(20)) {
                hasRoleType20 = true;
            }
        }

        if (hasRoleType10) {
            result.add(10);
        }

        if (hasRoleType20) {
            result.add(20);
        }

        return result;
    }

    public List<User> getUsersWithRoleType20(Long taskId) {
        if (taskId == null) {
            // Returns an immutable empty list here, while the other path returns the query's list.
            return Collections.emptyList();
        }
        List<User> userList = getUsersByRoleType(taskId, 20);
        // Removes duplicates by User equals/hashCode. The round trip through a HashSet loses the
        // query order.
        Set set = new HashSet<User>(userList);
        userList.clear();
        userList.addAll(set);
        return userList;
    }

    public List<Long> getApproverUserIds(Long taskId, Long checkerId) {
        QueryBuilder<BuildingTaskRole> whereCondition = getTaskRoleDao().queryBuilder();
        // Self-join on squad id. The outer rows are any role rows whose squad also holds a row for
        // this task that belongs to checkerId and has can_approve 10. For example, a checker row
        // in squad 3 with can_approve 10, plus rows of users 11 and 12 in squad 3, yields 11, 12
        // and the checker's own id.
        Join<BuildingTaskRole, BuildingTaskRole> qf = whereCondition.join(BuildingTaskRoleDao.Properties.Squad_id,
                BuildingTaskRole.class, BuildingTaskRoleDao.Properties.Squad_id);
        qf.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        qf.where(BuildingTaskRoleDao.Properties.User_id.eq(checkerId));
        qf.where(BuildingTaskRoleDao.Properties.Can_approve.eq(Integer.valueOf(10)));
        List<BuildingTaskRole> list = whereCondition.list();
        // The set drops the repeats of users who hold several matching rows, and the order is not
        // kept.
        Set<Long> ids = new HashSet<>();
        for (BuildingTaskRole role : list) {
            ids.add(role.getUser_id());
        }
        List<Long> result = new ArrayList<>(ids);
        return result;
    }

    public boolean hasApprovePermission(Long taskId) {
        // The task comes from BuildingTaskService. A missing task, or a checker_approve_permission
        // other than 10, denies the permission.
        BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
        BuildingTask task = taskService.getTask(taskId);
        return task != null && Integer.valueOf(10).equals(task.getChecker_approve_permission());
    }

    public List<User> getUsersWithRoleType10(Long taskId) {
        List<User> userList = getUsersByRoleType(taskId, 10);
        Set set = new HashSet<User>(userList);
        userList.clear();
        userList.addAll(set);
        return userList;
    }

    private List<User> getUsersByRoleType(Long taskId, int roleType) {
        QueryBuilder<User> whereBuilder = UserHelper.getInstance().getUserDao().queryBuilder();
        // Joins users to role rows on user id, keeping the users who have a row of the given role
        // type in the task.
        Join<User, BuildingTaskRole> qf = whereBuilder.join(BuildingTaskRole.class, BuildingTaskRoleDao.Properties.User_id);
        qf.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        qf.where(BuildingTaskRoleDao.Properties.Role_type.eq(Integer.valueOf(roleType)));
        return whereBuilder.list();
    }

    public List<User> getUsersWithRoleType20InTasks(List<Long> taskIdList) {
        List<User> userList = new ArrayList<>();
        for (int i = 0; i < taskIdList.size(); i++) {
            List<User> list = getUsersWithRoleType20(taskIdList.get(i));
            if (!ListUtils.isEmpty(list)) {
                userList.addAll(list);
            }
        }
        // Deduplicates again after the union, because one user may hold the role in several tasks.
        // The order is not kept.
        Set set = new HashSet<User>();
        set.addAll(userList);
        userList.clear();
        userList.addAll(set);
        return userList;
    }

    public boolean isRepairerRuleEnabled(Long taskId) {
        BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
        BuildingTask task = taskService.getTask(taskId);
        if (task == null) {
            return false;
        }

        // Only an explicit 10 enables the rule; null, 20 and any other value all give false.
        Integer ruleType = task.getRepairer_rule();
        if (ruleType == null) {
            return false;
        }

        //10允许
        if (ruleType == 10) {
            return true;
        }
        //20禁止
        if (ruleType == 20) {
            return false;
        }

        return false;
    }

    public boolean isUserInSettingIds(Long userId, String settingIds) {
        // A null or empty id string never matches. Otherwise the string is parsed with
        // SqlUtils.parseLongIds and searched for userId.
        if (TextUtils.isEmpty(settingIds)) {
            return false;
        }
        List<Long> idList = SqlUtils.parseLongIds(settingIds);
        return idList.contains(userId);
    }

    public boolean canRepairIssue(Long userId, BuildingIssue issue, Long taskId) {
        // A user with role type 10 in the task may repair any of its issues. Anyone else may
        // repair only an issue whose repairer is that user.
        if (hasCheckerRole(userId, taskId)) {
            return true;
        }
        return issue != null && ObjectUtil.isEqual(issue.getRepairer_id(), userId);
    }

    public boolean canReassign(long userId, long taskId, long targetUserId) {
        // Three conditions must all hold: a checker role, a shared type-10 squad with the target
        // (userId is passed as the sender), and a role row in the task with can_reassign 10. The
        // last query runs only when the first two pass.
        boolean isChecker = TaskRoleManager.getInstance().isChecker(userId, taskId);
        boolean sameSquad = SquadHelper.getInstance().hasSharedSquad(userId, targetUserId, taskId);
        boolean result = false;
        if (isChecker && sameSquad) {
            QueryBuilder<BuildingTaskRole> builder = getTaskRoleDao().queryBuilder();
            builder.where(BuildingTaskRoleDao.Properties.User_id.eq(userId));
            builder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
            builder.where(BuildingTaskRoleDao.Properties.Can_reassign.eq(Integer.valueOf(10)));

            List<BuildingTaskRole> list = builder.list();

            result = list.size() > 0;
        }
        return result;

    }

    public boolean canFixIssueByRepairer(Long projectId, Long taskId, Long userId, Long issueSenderId) {
        // When the current task type is supported, this path is never allowed.
        boolean current = TaskTypeHelper.isCurrentTypeSupported();
        if (current) {
            return false;
        }

        String value = settingService.getSettingValue(projectId, "BUILDINGQM_ISSUE_ONLY_FIX_BY_REPAIRER");
        // The user gets a chance only when the project setting equals BuildingConstants.noText.
        // They must then be a checker, share a type-10 squad with the issue sender, and also hold
        // role type 20.
        boolean result = BuildingConstants.noText.equals(value);
        if (result) {
            boolean isChecker = TaskRoleManager.getInstance().isChecker(userId, taskId);
            boolean sameSquad = SquadHelper.getInstance().hasSharedSquad(userId, issueSenderId, taskId);
            if (isChecker && sameSquad && hasRoleType20(userId, taskId)) {
                return true;
            }
        }
        return false;
    }

    public void saveIssueRoles(List<BuildingIssueRole> remoteRoles) {
        // Unlike saveTaskRoles, nothing is bulk-deleted first, so rows absent from the list stay
        // stored. Only entries with a positive delete_at are removed by key.
        if (remoteRoles == null || remoteRoles.isEmpty()) {
            return;
        }
        List<BuildingIssueRole> saveList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();

        for (BuildingIssueRole remoteRole : remoteRoles) {
            if (remoteRole.getDelete_at() > 0) {
                deleteIdList.add(remoteRole.getId());
            } else {
                saveList.add(remoteRole);
            }
        }

        if (saveList.size() > 0) {
            getIssueRoleDao().insertOrReplaceInTx(saveList);
        }

        if (deleteIdList.size() > 0) {
            getIssueRoleDao().deleteByKeyInTx(deleteIdList);
        }
    }

    public boolean canApproveTaskFor(Long userId, Long taskId, Long targetUserId) {
        List<Integer> roleTypes = getRoleTypes(userId, taskId);
        // Without role type 10, the user can approve for nobody.
        if (!roleTypes.contains(10)) {
            return false;
        }
        // With checker_squad_permission 20, the user may approve only for themselves. targetUserId
        // must not be null here, because equals is called on it.
        if (isSquadPermitted(taskId)) {
            return targetUserId.equals(userId);
        } else {
            // Otherwise the user needs a can_approve 10 row in this task whose squad also holds a
            // row of the target in the same task. count() checks existence without loading rows.
            // For example, a user who approves in squad 4 and a target also in squad 4 give true.
            QueryBuilder<BuildingTaskRole> builder = getTaskRoleDao().queryBuilder();
            builder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
            builder.where(BuildingTaskRoleDao.Properties.User_id.eq(userId));
            builder.where(BuildingTaskRoleDao.Properties.Can_approve.eq(Integer.valueOf(10)));
            Join<BuildingTaskRole, BuildingTaskRole> qf = builder.join(BuildingTaskRoleDao.Properties.Squad_id,
                    BuildingTaskRole.class, BuildingTaskRoleDao.Properties.Squad_id);
            qf.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
            qf.where(BuildingTaskRoleDao.Properties.User_id.eq(targetUserId));
            long cnt = builder.count();
            return cnt > 0;
        }
    }

    public boolean canCheckerWithdraw(Long taskId) {
        BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
        BuildingTask task = taskService.getTask(taskId);
        if (task == null) {
            return false;
        }
        // As with the repairer rule, only 10 permits; null, 20 and any other value forbid.
        Integer checkerWithdrawPermission = task.getChecker_withdraw_permission();
        if (checkerWithdrawPermission == null) {
            return false;
        }
        //10允许
        if (checkerWithdrawPermission == 10) {
            return true;
        }
        //20禁止
        if (checkerWithdrawPermission == 20) {
            return false;
        }
        return false;

    }

    public boolean canModifyIssueRole(Long userId, Long issueRepairerId, String receiverIds, Long taskId) {
        List<Long> userIdList = SqlUtils.parseLongIds(receiverIds);
        // Evaluates as (not the repairer and not among receiverIds) or the task's approve
        // permission, because && binds tighter than ||. For example, the repairer gets true only
        // when checker_approve_permission is 10.
        return !userId.equals(issueRepairerId) && !userIdList.contains(userId) || hasApprovePermission(taskId);
    }

    public boolean canFollowRepairer(Long userId, Long taskId, String receiverIds) {
        isUserInSettingIds(userId, receiverIds);
        // Goes through TaskServiceHelper, whose getTask takes a primitive long. Returns true only
        // when the user is listed in receiverIds and repairer_follower_permission equals 20.
        BuildingTask task = TaskServiceHelper.getInstance().getTask(taskId);
        return isUserInSettingIds(userId, receiverIds)
                && task != null && Integer.valueOf(20).equals(task.getRepairer_follower_permission());
    }

    public List<User> getUsersWithRoleType10InTasks(List<Long> taskIdList) {
        List<User> userList = new ArrayList<>();
        for (int i = 0; i < taskIdList.size(); i++) {
            List<User> list = getUsersWithRoleType10(taskIdList.get(i));
            if (!ListUtils.isEmpty(list)) {
                userList.addAll(list);
            }
        }
        // Applies the same union and deduplication as the role type 20 variant.
        Set set = new HashSet<User>();
        set.addAll(userList);
        userList.clear();
        userList.addAll(set);
        return userList;
    }

    public void saveTaskRoles(Long taskId, List<BuildingTaskRole> roleList) {
        if (roleList == null) {
            return;
        }
        // Replaces the task's roles wholesale: every stored row of the task is deleted first.
        // detachAll then drops the cached entities that the bulk delete left behind, so later
        // queries do not return stale rows.
        QueryBuilder<BuildingTaskRole> builder = getTaskRoleDao().queryBuilder();
        builder.where(BuildingTaskRoleDao.Properties.Task_id.eq(taskId));
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        getTaskRoleDao().detachAll();

        List<BuildingTaskRole> saveList = new ArrayList<>();
        List<Long> deleteIdList = new ArrayList<>();

        // Entries with a positive delete_at are deleted by key after the upsert; all the rest are
        // inserted or replaced.
        for (BuildingTaskRole role : roleList) {
            if (role.getDelete_at() > 0) {
                deleteIdList.add(role.getId());
            } else {
                saveList.add(role);
            }
        }

        if (saveList.size() > 0) {
            getTaskRoleDao().insertOrReplaceInTx(saveList);
        }

        if (deleteIdList.size() > 0) {
            getTaskRoleDao().deleteByKeyInTx(deleteIdList);
        }
    }


    /**
     * 获取问题的处理状态
     */
    public int getIssueHandleState(BuildingIssue issue, Long userId, String receiverIds) {
        // issue must not be null. All three role facts are computed up front, whichever branch is
        // taken.
        boolean isChecker = TaskRoleManager.getInstance().isChecker(userId, issue.getTask_id());
        boolean sharedSquad = SquadHelper.getInstance().hasSharedSquad(userId, issue.getSender_id(), issue.getTask_id());
        boolean userHasRoleType20 = TaskRoleManager.getInstance().hasRoleType20(userId, issue.getTask_id());
        int stateActive = 1;
        int stateReadonly = 4;

        int handleState;
        boolean isReadonly;
        // A checker who shares a type-10 squad with the issue sender gets state 1.
        if (isChecker && sharedSquad) {
            isReadonly = false;
            handleState = stateActive;
        } else {
            isReadonly = true;
            handleState = stateReadonly;
        }
        boolean forceReadonly = false;
        // The net effect for everyone else is 2 when the user holds role type 20 and is the
        // repairer, and 4 otherwise. For example, role 20 plus repairer gives 2, role 20 with no
        // repairer but listed in receiverIds gives 4, and no role 20 gives 4.
        if (isReadonly) {
            boolean userInSettingIds = TaskRoleManager.getInstance().isUserInSettingIds(userId, receiverIds);
            boolean isRepairer = ObjectUtil.isEqual(issue.getRepairer_id(), userId);
            if (userHasRoleType20) {
                if (isRepairer) {
                    handleState = 2;
                } else if (userInSettingIds) {
                    forceReadonly = true;
                }
            } else {
                forceReadonly = true;
            }
        }

        return forceReadonly ? stateReadonly : handleState;
    }

    public boolean canRefundRepair(long userId, long taskId) {
        // Requires role type 20 and a task whose repairer_refund_permission is 10. The null check
        // comes before the unboxing done by ==.
        if (!hasRoleType20(userId, taskId)) {
            return false;
        }
        BuildingTaskService buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
        BuildingTask task = buildingTaskService.getTask(taskId);

        if (task == null || task.getRepairer_refund_permission() == null) {
            return false;
        }
        return task.getRepairer_refund_permission() == 10;
    }

    public boolean canCancelTask(long checkerId, long taskId, long creatorId) {
        // Only the task's creator may cancel it, and only while checker_cancel_permission is 10.
        if (!ObjectUtil.isEqual(checkerId, creatorId)) {
            return false;
        }
        BuildingTaskService buildingTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
        BuildingTask task = buildingTaskService.getTask(taskId);
        return task != null && Integer.valueOf(10).equals(task.getChecker_cancel_permission());
    }

    public boolean isSquadPermitted(Long taskId) {
        BuildingTaskService taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(BuildingTaskService.class);
        BuildingTask task = taskService.getTask(taskId);
        // Returns true only for checker_squad_permission 20. canApproveTaskFor then limits
        // approval to the user themselves.
        return task != null
                && task.getChecker_squad_permission() != null
                && 20 == task.getChecker_squad_permission();

    }
}
