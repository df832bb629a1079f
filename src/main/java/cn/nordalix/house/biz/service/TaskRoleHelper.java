/*
 * Answers role and permission questions about a user on house tasks. It queries task-role rows,
 * which carry a task, user, squad, role type and permission flags, through greenDAO, and reads
 * task-level permission flags from TaskService. Project-wide checks first list the project's tasks
 * whose category is among TaskTypeMapper's current type ids, then query roles across those task
 * ids. Many per-task checks build on getRoleTypes, or on a squad lookup that finds rows sharing
 * the user's squad id on the same task. The write methods sync issue-role and task-role rows,
 * splitting each batch into upserts and deletions by delete_at.
 */
package cn.nordalix.house.biz.service;

import android.text.TextUtils;

import cn.nordalix.bizcore.db.dataobject.HouseIssueRoleDao;
import cn.nordalix.bizcore.db.dataobject.HouseTaskRoleDao;
import cn.nordalix.bizcore.db.dataobject.common.User;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue;
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueRole;
import cn.nordalix.bizcore.db.dataobject.house.HouseTask;
import cn.nordalix.bizcore.db.dataobject.house.HouseTaskRole;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.house.biz.service.task.TaskService;
import cn.nordalix.house.category.TaskTypeMapper;
import cn.nordalix.house.domain.condition.TaskFilterCondition;
import cn.nordalix.util.common.ListUtils;
import cn.nordalix.util.common.ObjectUtil;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskRoleHelper {
    private static TaskRoleHelper instance;
    private TaskService taskService;

    private TaskRoleHelper() {
        // TaskService is looked up once through ARouter here and reused by every method that lists
        // tasks or reads task permission flags.
        this.taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService.class);
        SettingService settingService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SettingService.class);
    }

    public static TaskRoleHelper getInstance() {
        if (instance == null) {
            instance = new TaskRoleHelper();
        }

        return instance;
    }

    private HouseIssueRoleDao getIssueRoleDao() {
        return DbManager.getInstance().getDaoSession().getHouseIssueRoleDao();
    }

    private HouseTaskRoleDao getTaskRoleDao() {
        return DbManager.getInstance().getDaoSession().getHouseTaskRoleDao();
    }


    /**
     * Returns the distinct role types 10, 20 and 60 that the user holds on any current-category
     * task of the project, always in that order whatever the row order; other role types are
     * ignored. Example: rows with types 60, 10, 60 give [10, 60]. An empty list comes back when
     * the project has no matching tasks or the user has none of these roles.
     */
    public ArrayList<Integer> getUserRoleTypesInProject(Long userId, Long projectId) {
        ArrayList<Integer> roleTypes = new ArrayList<>();
        
        List<Long> list = new ArrayList<>();
        list.add(projectId);

        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setProjectIds(list);
        condition.setCategoryClsList(TaskTypeMapper.getCurrentTypeIds());
        List<HouseTask> houseTasks = taskService.queryTasks(condition);
        if (ListUtils.isEmpty(houseTasks)) {
            return roleTypes;
        }

        List<Long> taskIds = new ArrayList<>();
        for (HouseTask houseTask : houseTasks) {
            taskIds.add(houseTask.getTask_id());
        }

        // 查询出该用户在该项目至少存在的一种角色
        boolean hasPrimaryRole = false;
        boolean hasSecondaryRole = false;
        boolean hasTertialRole = false;
        // A single IN query over all task ids replaces one query per task.
        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.Task_id.in(taskIds));
        qb.where(HouseTaskRoleDao.Properties.User_id.eq(userId));
        List<HouseTaskRole> taskRoles = qb.list();
        for (HouseTaskRole role : taskRoles) {
            if (role.getRole_type().equals(10)) {
                hasPrimaryRole = true;
            }
            if (role.getRole_type().equals(20)) {
                hasSecondaryRole = true;
            }
            if (role.getRole_type().equals(60)) {
                hasTertialRole = true;
            }
        }

        if (hasPrimaryRole) {
            roleTypes.add(10);
        }
        if (hasSecondaryRole) {
            roleTypes.add(20);
        }
        if (hasTertialRole) {
            roleTypes.add(60);
        }

        return roleTypes;
    }

    /**
     * Lists the role type of each row for this user on this task, so a type held on several rows
     * appears more than once. The result is never empty: a null argument or no matching row yields
     * [-1], which callers' contains checks treat as holding no role.
     */
    public ArrayList<Integer> getRoleTypes(Long userId, Long taskId) {
        ArrayList<Integer> roleTypes = new ArrayList<>();

        if (userId == null || taskId == null) {
            roleTypes.add(-1);
            return roleTypes;
        }

        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId))
                .where(HouseTaskRoleDao.Properties.User_id.eq(userId));
        List<HouseTaskRole> taskRoles = qb.build().list();

        for (HouseTaskRole role : taskRoles) {
            roleTypes.add(role.getRole_type());
        }

        if (roleTypes.isEmpty()) {
            // no role is found
            roleTypes.add(-1);
        }

        return roleTypes;
    }

    /**
     * True when at least one of the user's rows on the task has can_approve 10, whatever its role
     * type; limit(1) stops after the first match.
     */
    public boolean isApprover(Long userId, Long task_id) {
        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.User_id.eq(userId))
                .where(HouseTaskRoleDao.Properties.Task_id.eq(task_id))
                .where(HouseTaskRoleDao.Properties.Can_approve.eq(10));

        qb.limit(1);

        return qb.list().size() > 0;
    }

    public boolean hasPrimaryRole(Long userId, Long taskId) {
        ArrayList<Integer> roleTypes = this.getRoleTypes(userId, taskId);
        return roleTypes.contains(10);
    }

    /**
     * Stricter than isApprover: role type 10 and can_approve 10 must sit on the same row, so a
     * user with type 10 on one row and approval on another gets false.
     */
    public boolean hasApproveRoleOfType(Long userId, Long taskId) {
        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.User_id.eq(userId))
                .where(HouseTaskRoleDao.Properties.Task_id.eq(taskId))
                .where(HouseTaskRoleDao.Properties.Role_type.eq(10))
                .where(HouseTaskRoleDao.Properties.Can_approve.eq(10));
        qb.limit(1);

        return qb.list().size() > 0;
    }

    public boolean hasSecondaryRole(Long userId, Long taskId) {
        ArrayList<Integer> roleTypes = this.getRoleTypes(userId, taskId);
        return roleTypes.contains(20);
    }

    /**
     * Project-wide form of the approval check: true as soon as any of the user's rows across the
     * project's current-category tasks has can_approve 10, false when the project has no such
     * tasks.
     */
    public Boolean hasAnyApprovePermission(Long userId, Long projectId) {
        List<Long> list = new ArrayList<>();
        list.add(projectId);

        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setProjectIds(list);
        condition.setCategoryClsList(TaskTypeMapper.getCurrentTypeIds());
        List<HouseTask> houseTasks = taskService.queryTasks(condition);
        if (ListUtils.isEmpty(houseTasks)) {
            return false;
        }
        List<Long> taskIds = new ArrayList<>();
        for (HouseTask houseTask : houseTasks) {
            taskIds.add(houseTask.getTask_id());
        }

        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.Task_id.in(taskIds))
                .where(HouseTaskRoleDao.Properties.User_id.eq(userId));
        List<HouseTaskRole> roles = qb.list();
        for (HouseTaskRole role : roles) {
            if (role.getCan_approve() == 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Counts rows instead of loading them; true when the user has any row on the task with
     * can_direct_approve 10.
     */
    public boolean hasDirectApprovePermission(Long userId, Long taskId) {
        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();

        qb.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
        qb.where(HouseTaskRoleDao.Properties.User_id.eq(userId));
        qb.where(HouseTaskRoleDao.Properties.Can_direct_approve.eq(10));

        return qb.count() > 0;
    }

    /**
     * When taskId is given, only that task is checked and projectId is unused; otherwise every
     * current-category task of the project is checked. Returns null when the project has no such
     * tasks. Otherwise it returns the ids, possibly none, of tasks where none of the user's rows
     * has adminer_status 10, including tasks where the user has no row at all. One query runs per
     * task id.
     */
    public List<Long> getTaskIdsNotAdminered(Long userId, Long projectId, Long taskId) {
        List<Long> list = new ArrayList<>();
        if (taskId != null) {
            list.add(taskId);
        } else {
            List<Long> ids = new ArrayList<>();
            ids.add(projectId);
            TaskFilterCondition condition = new TaskFilterCondition();
            condition.setProjectIds(ids);
            condition.setCategoryClsList(TaskTypeMapper.getCurrentTypeIds());
            List<HouseTask> houseTasks = taskService.queryTasks(condition);
            if (ListUtils.isEmpty(houseTasks)) {
                return null;
            }
            for (HouseTask houseTask : houseTasks) {
                list.add(houseTask.getTask_id());
            }
        }

        List<Long> ids = new ArrayList<>();
        boolean isAdminer;

        for (Long id : list) {
            isAdminer = false;
            QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
            qb.where(HouseTaskRoleDao.Properties.Task_id.eq(id))
                    .where(HouseTaskRoleDao.Properties.User_id.eq(userId));
            List<HouseTaskRole> roles = qb.list();

            for (HouseTaskRole role : roles) {
                // One row with adminer_status 10 is enough to exclude the task.
                if (role.getAdminer_status() == 10) {
                    isAdminer = true;
                    break;
                }
            }

            if (!isAdminer) {
                ids.add(id);
            }
        }
        return ids;
    }

    public List<HouseTaskRole> getTaskRoles(Long userId, Long taskId) {
        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();

        qb.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
        qb.where(HouseTaskRoleDao.Properties.User_id.eq(userId));

        List<HouseTaskRole> roles = qb.list();

        return roles;
    }

    /**
     * Collects the user ids of every row on the task that shares a squad id with any of the given
     * user's rows on it, so the user is normally among them. Ids keep first-seen order without
     * repeats. Null comes back when the user has no row, no squad row is found, or no id is
     * collected.
     */
    public List<Long> getUsersInSameSquad(Long user_id, Long taskId) {
        // 首先查找用户当前的 Role
        List<HouseTaskRole> roles = this.getTaskRoles(user_id, taskId);
        if (ListUtils.isEmpty(roles)) {
            return null;
        }

        // 提取这些 Role 对应的 Squad ID
        List<Long> squadIds = new ArrayList<>();
        for (HouseTaskRole role : roles) {
            squadIds.add(role.getSquad_id());
        }

        // 查询该任务下这些 SquadId 对应的 Role
        List<HouseTaskRole> squadRoles2 = new ArrayList<>();
        QueryBuilder<HouseTaskRole> qb;
        for (Long squadId : squadIds) {
            qb = this.getTaskRoleDao().queryBuilder();

            qb.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
            qb.where(HouseTaskRoleDao.Properties.Squad_id.eq(squadId));
            if (!ListUtils.isEmpty(qb.list())) {
                squadRoles2.addAll(qb.list());
            }
        }
        if (ListUtils.isEmpty(squadRoles2)) {
            return null;
        }

        // 提取这些 SquadRole 对应的 User_id
        List<Long> user_ids = new ArrayList<>();
        for (HouseTaskRole role : squadRoles2) {
            if (!user_ids.contains(role.getUser_id())) {
                user_ids.add(role.getUser_id());
            }
        }
        if (user_ids.isEmpty()) {
            return null;
        }
        return user_ids;
    }

    /**
     * Only checker_withdraw_permission 10 gives true; a missing task, a null value, 20 or any
     * other value give false.
     */
    public boolean isCheckerWithdrawAllowed(Long taskId) {
        HouseTask task = taskService.getTaskById(taskId);
        if (task == null) {
            return false;
        }
        Integer permission = task.getChecker_withdraw_permission();
        if (permission == null) {
            return false;
        }
        if (permission == 10) {
            return true;
        } else if (permission == 20) {
            return false;
        }
        return false;
    }

    /**
     * Users holding role type 20 on the task, passed through a HashSet to drop the repeats the
     * join can return when one user has several such rows. The returned order follows the set, not
     * the query.
     */
    public List<User> getRole20Users(Long taskId) {
        List<User> users = this.getUsersByRoleType(taskId, 20);
        Set<User> set = new HashSet<>(users);
        users.clear();
        users.addAll(set);
        return users;
    }

    /**
     * Rows with delete_at above zero are removed by primary key, and all others are inserted or
     * replaced. Each group runs in its own transaction, upserts first. A null or empty list does
     * nothing.
     */
    public void saveIssueRoles(List<HouseIssueRole> roles) {
        if (roles == null || roles.isEmpty()) {
            return;
        }

        List<HouseIssueRole> roles2Add = new ArrayList<>();
        List<Long> roleId2Delete = new ArrayList<>();
        for (HouseIssueRole role : roles) {
            if (role.getDelete_at() > 0) {
                roleId2Delete.add(role.getId());
            } else {
                roles2Add.add(role);
            }
        }

        if (roles2Add.size() > 0) {
            this.getIssueRoleDao().insertOrReplaceInTx(roles2Add);
        }

        if (roleId2Delete.size() > 0) {
            this.getIssueRoleDao().deleteByKeyInTx(roleId2Delete);
        }
    }

    /**
     * Same as getRole20Users, for role type 10.
     */
    public List<User> getRole10Users(Long taskId) {
        List<User> users = this.getUsersByRoleType(taskId, 10);
        Set<User> set = new HashSet<>(users);
        users.clear();
        users.addAll(set);
        return users;
    }

    /**
     * True only when the user's role types on the task include 20 but not 10; the [-1] placeholder
     * from getRoleTypes gives false.
     */
    public boolean isSecondaryOnly(Long userId, long taskId) {
        List<Integer> types = getRoleTypes(userId, taskId);
        if (types.contains(10)) {
            return false;
        }

        return types.contains(20);
    }

    /**
     * Like getUsersInSameSquad, but starts only from the user's rows with can_approve 10, so
     * squads where the user cannot approve add nobody. Returns null when there is no such row or
     * no user id is collected.
     */
    public List<Long> getApproverSquadUserIds(Long userId, Long taskId) {
        QueryBuilder<HouseTaskRole> qb = this.getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId))
                .where(HouseTaskRoleDao.Properties.User_id.eq(userId))
                .where(HouseTaskRoleDao.Properties.Can_approve.eq(10));
        List<HouseTaskRole> roles = qb.list();
        if (ListUtils.isEmpty(roles)) {
            return null;
        }
        List<HouseTaskRole> squadRoles2 = new ArrayList<>();
        QueryBuilder<HouseTaskRole> qb2;
        for (HouseTaskRole role : roles) {
            qb2 = this.getTaskRoleDao().queryBuilder();
            qb2.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
            qb2.where(HouseTaskRoleDao.Properties.Squad_id.eq(role.getSquad_id()));
            if (!ListUtils.isEmpty(qb2.list())) {
                squadRoles2.addAll(qb2.list());
            }
        }

        List<Long> user_ids = new ArrayList<>();
        for (HouseTaskRole role : squadRoles2) {
            if (!user_ids.contains(role.getUser_id())) {
                user_ids.add(role.getUser_id());
            }
        }
        if (user_ids.isEmpty()) {
            return null;
        }
        return user_ids;
    }

    /**
     * Only repairer_rule 10 gives true; a missing task, null, 20 or anything else give false.
     */
    public boolean isRepairerRuleOn(Long taskId) {
        HouseTask task = taskService.getTaskById(taskId);
        if (task == null) {
            return false;
        }
        Integer permission = task.getRepairer_rule();
        if (permission == null) {
            return false;
        }
        if (permission == 10) {
            return true;
        } else if (permission == 20) {
            return false;
        }
        return false;
    }

    /**
     * Parses setting into ids with SqlUtils.parseLongIds and tests membership; a null or empty
     * setting gives false without parsing.
     */
    public boolean isUserInSettingList(Long userId, String setting) {
        if (TextUtils.isEmpty(setting)) {
            return false;
        }

        List<Long> userIds = SqlUtils.parseLongIds(setting);
        return userIds.contains(userId);
    }

    /**
     * First requires role type 10 for the approver on the task. The query then keeps the
     * approver's rows with can_approve 10 that join, on squad id, to a row of the repairer on the
     * same task, so both must share a squad. When isCheckerSquadAllowed is true, the approver must
     * also be the repairer, and repairerId must then be non-null since equals is called on it.
     */
    public boolean canApproveForUser(Long approverId, Long taskId, Long repairerId) {
        if (!this.getRoleTypes(approverId, taskId).contains(10)) {
            return false;
        }

        QueryBuilder<HouseTaskRole> qb1 = this.getTaskRoleDao().queryBuilder();
        qb1.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
        qb1.where(HouseTaskRoleDao.Properties.User_id.eq(approverId));
        qb1.where(HouseTaskRoleDao.Properties.Can_approve.eq(10));
        Join<HouseTaskRole, HouseTaskRole> join = qb1.join(HouseTaskRoleDao.Properties.Squad_id, HouseTaskRole.class, HouseTaskRoleDao.Properties.Squad_id);
        join.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
        join.where(HouseTaskRoleDao.Properties.User_id.eq(repairerId));
        if (isCheckerSquadAllowed(taskId)) {
            return qb1.count() > 0 && repairerId.equals(approverId);
        }
        return qb1.count() > 0;
    }

    /**
     * True when the user is listed in repairer2Follow, the task exists and its
     * repairer_follower_permission is 20.
     */
    public boolean canFollowRepair(Long userId, Long taskId, String repairer2Follow) {
        isUserInSettingList(userId, repairer2Follow);
        HouseTask task = taskService.getTaskById(taskId);
        return isUserInSettingList(userId, repairer2Follow) && task != null && (task.getRepairer_follower_permission() == 20);
    }

    /**
     * Java groups this as (userId differs from approverId and is not in setting) or
     * isCheckerApproveAllowed. Example: userId 5, approverId 7 and a setting without 5 give true
     * without reading the task. A userId equal to approverId gives true only if the task's
     * checker_approve_permission is 10.
     */
    public boolean canAssignWithSetting(Long userId, Long approverId, String setting, Long taskId) {
        List<Long> ids = SqlUtils.parseLongIds(setting);

        return !userId.equals(approverId) && !ids.contains(userId) || isCheckerApproveAllowed(taskId);
    }

    /**
     * The null check comes before the comparison, so a missing flag gives false rather than
     * failing on unboxing.
     */
    public boolean isCheckerApproveAllowed(Long taskId) {
        HouseTask task = taskService.getTaskById(taskId);
        return task != null && task.getChecker_approve_permission() != null && (task.getChecker_approve_permission() == 10);
    }

    /**
     * Gathers the role-20 users of each task, then dedupes again across tasks, since one user can
     * hold role 20 on several of them.
     */
    public List<User> getRole20UsersOfTasks(List<Long> taskIds) {
        List<User> allUsers = new ArrayList<>();
        for (int i = 0; i < taskIds.size(); i++) {
            List<User> users = getRole20Users(taskIds.get(i));
            if (ListUtils.isEmpty(users)) {
                continue;
            }
            allUsers.addAll(users);
        }
        Set<User> set = new HashSet<>();
        set.addAll(allUsers);
        allUsers.clear();
        allUsers.addAll(set);
        return allUsers;
    }

    /**
     * Here the value 20 of checker_squad_permission gives true; a missing task, null or any other
     * value gives false.
     */
    public boolean isCheckerSquadAllowed(Long taskId) {
        HouseTask task = taskService.getTaskById(taskId);
        if (task == null) {
            return false;
        }
        if (task.getChecker_squad_permission() != null && 20 == task.getChecker_squad_permission()) {
            return true;
        }

        return false;
    }

    /**
     * Joins users to task-role rows on the user's key matching the row's user_id, filtered by task
     * and role type. A user with several matching rows can come back more than once.
     */
    private List<User> getUsersByRoleType(Long taskId, int roleType) {
        QueryBuilder<User> qb = DbManager.getInstance().getDaoSession().getUserDao().queryBuilder();

        Join<User, HouseTaskRole> join = qb.join(HouseTaskRole.class, HouseTaskRoleDao.Properties.User_id);
        join.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId));
        join.where(HouseTaskRoleDao.Properties.Role_type.eq(roleType));

        List<User> users = qb.list();

        return users;
    }

    /**
     * Needs role type 10 on the task and shareSquadOfType to hold before querying; only then is a
     * row with can_reassign 10 looked for. h is this same shared instance.
     */
    public boolean canReassign(long userId, long taskId, long project_id) {
        boolean canReassign = false;
        TaskRoleHelper h = TaskRoleHelper.getInstance();
        HouseTaskSquadService s = HouseTaskSquadService.getInstance();
        boolean hasPermission = h.hasPrimaryRole(userId, taskId);
        boolean sharesSquad = s.shareSquadOfType(userId, project_id, taskId);

        if (hasPermission && sharesSquad) {
            QueryBuilder<HouseTaskRole> qb = getTaskRoleDao().queryBuilder();
            qb.where(HouseTaskRoleDao.Properties.User_id.eq(userId))
                    .where(HouseTaskRoleDao.Properties.Task_id.eq(taskId))
                    .where(HouseTaskRoleDao.Properties.Can_reassign.eq(10));
            List<HouseTaskRole> roles = qb.list();
            canReassign = roles.size() > 0;
        }

        return canReassign;
    }

    /**
     * Deletes every stored row of the task first, so the given list becomes its full role set. A
     * null list keeps the stored rows, but an empty list clears them.
     */
    public void replaceTaskRoles(Long taskId, List<HouseTaskRole> taskRoles) {
        if (taskRoles == null) {
            return;
        }

        QueryBuilder<HouseTaskRole> qb = getTaskRoleDao().queryBuilder();
        qb.where(HouseTaskRoleDao.Properties.Task_id.eq(taskId)).buildDelete().executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves cached entities attached, so detachAll drops them; otherwise
        // loads could still return entities for the deleted rows.
        getTaskRoleDao().detachAll();

        List<HouseTaskRole> roles2Add = new ArrayList<>();
        List<Long> roleId2Delete = new ArrayList<>();
        for (HouseTaskRole role : taskRoles) {
            if (role.getDelete_at() > 0) {
                roleId2Delete.add(role.getId());
            } else {
                roles2Add.add(role);
            }
        }

        if (roles2Add.size() > 0) {
            this.getTaskRoleDao().insertOrReplaceInTx(roles2Add);
        }

        if (roleId2Delete.size() > 0) {
            this.getTaskRoleDao().deleteByKeyInTx(roleId2Delete);
        }
    }

    /**
     * True only when the user holds role type 20 on the task and the task has
     * repairer_refund_permission 10; the task is fetched only after the role check passes.
     */
    public boolean canRepairerRefund(long uerId, long taskId) {
        boolean canRefund = false;

        if (this.hasSecondaryRole(uerId, taskId)) {
            HouseTask task = taskService.getTaskById(taskId);
            if (task != null && task.getRepairer_refund_permission() != null && task.getRepairer_refund_permission() == 10) {
                canRefund = true;
            }
        }

        return canRefund;
    }

    public List<User> getRole10UsersOfTasks(List<Long> taskIds) {
        List<User> allUsers = new ArrayList<>();
        for (int i = 0; i < taskIds.size(); i++) {
            List<User> users = getRole10Users(taskIds.get(i));
            if (ListUtils.isEmpty(users)) {
                continue;
            }
            allUsers.addAll(users);
        }
        Set<User> set = new HashSet<>();
        set.addAll(allUsers);
        allUsers.clear();
        allUsers.addAll(set);
        return allUsers;
    }
    
    /**
     * Returns 1, 2 or 4. Role type 10 plus shareSquadOfType with the issue's sender gives 1.
     * Failing that, role type 20 on a user who is the issue's repairer gives 2, and every other
     * case gives 4, whether through restricted or the starting value. Example: a user with only
     * role 20 who is not the repairer but is in setting gets 4.
     */
    public int getIssueStatus(HouseIssue issue, Long userId, String setting) {
        TaskRoleHelper roleHelper = TaskRoleHelper.getInstance();
        HouseTaskSquadService taskSquadService = HouseTaskSquadService.getInstance();
        boolean hasPermission = roleHelper.hasPrimaryRole(userId, issue.getTask_id());
        boolean canModify = taskSquadService.shareSquadOfType(userId, issue.getSender_id(), issue.getTask_id());
        boolean hasSecondaryRole = roleHelper.hasSecondaryRole(userId, issue.getTask_id());
        boolean restricted = false;
        boolean checkOtherRoles;
        int status;
        if (hasPermission && canModify) {
            checkOtherRoles = false;
            status = 1;
        } else {
            checkOtherRoles = true;
            status = 4;
        }
        if (checkOtherRoles) {
            boolean isInSetting = roleHelper.isUserInSettingList(userId, setting);
            boolean isRepairer = ObjectUtil.isEqual(issue.getRepairer_id(), userId);
            if (hasSecondaryRole) {
                if (isRepairer) {
                    status = 2;
                } else if (isInSetting) {
                    restricted = true;
                }
            } else {
                restricted = true;
            }
        }
        return restricted ? 4 : status;
    }

    /**
     * Only the issue sender, with userId equal to senderId, can cancel, and only when
     * checker_cancel_permission is 10.
     */
    public boolean canCancelTask(long userId, long taskId, long senderId) {
        boolean canCancel = false;

        if (ObjectUtil.isEqual(userId, senderId)) {
            HouseTask task = taskService.getTaskById(taskId);
            if (task != null && task.getChecker_cancel_permission() != null && task.getChecker_cancel_permission() == 10) {
                canCancel = true;
            }
        }

        return canCancel;
    }

    /**
     * Squad ids of the user's role-10 rows are gathered in a set, but only its size is checked.
     * HashSet also accepts a null id, so this is true whenever any of the user's rows on the task
     * has role type 10.
     */
    public boolean hasSquadRole(long userId, long taskId) {
        List<HouseTaskRole> r1List = getTaskRoles(userId, taskId);
        Set<Long> sSet = new HashSet<>();
        for (HouseTaskRole role : r1List) {
            if (role.getRole_type() == 10) {
                sSet.add(role.getSquad_id());
            }
        }

        return sSet.size() > 0;
    }
}
