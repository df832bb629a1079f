/*
 * Reads and writes KeyProTask rows through greenDAO, turning a TaskFilterCondition into joins and
 * where clauses on a query builder. applyFilter is the one place a condition becomes SQL. The
 * list, count, row-count and existence methods each start a fresh builder and usually work on a
 * clone of the caller's condition, adjusting paging or sort before filtering. Area filters join
 * the inspection lot table, role filters join the user-in-role-group table on the current user's
 * id, and category filters use LIKE prefixes on the task's category path. Other helpers scan task
 * lists that are already loaded, reading each task's inspection lot or category.
 */
package cn.nordalix.keyprocedure.biz.manager;

import cn.nordalix.keyprocedure.manager.CategoryManager;

import android.database.Cursor;

import cn.nordalix.bizcore.db.dataobject.KeyProInspectionLotDao;
import cn.nordalix.bizcore.db.dataobject.KeyProTaskDao;
import cn.nordalix.bizcore.db.dataobject.KeyProUserInTaskRoleGroupDao;
import cn.nordalix.bizcore.db.dataobject.common.Area;
import cn.nordalix.bizcore.db.dataobject.common.Category;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProInspectionLot;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProTask;
import cn.nordalix.bizcore.db.dataobject.keyprocedure.KeyProUserInTaskRoleGroup;
import cn.nordalix.bizcore.db.session.DbManager;
import cn.nordalix.bizcore.db.session.SqlUtils;
import cn.nordalix.bizcore.helper.ServerTimeHelper;
import cn.nordalix.bizcore.helper.preference.UserPreferences;
import cn.nordalix.bizcore.service.base.SettingService;
import cn.nordalix.keyprocedure.KeyProcedureConfig;
import cn.nordalix.keyprocedure.domain.biz.TaskFilterCondition;
import cn.nordalix.keyprocedure.domain.enumeration.BatchCheckStatusEnum;
import cn.nordalix.keyprocedure.domain.enumeration.TaskFilterStatusEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import common.base.util.log.Logger;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class KeyProTaskService {

    /**
     * Set by getInstance on its first call and reused after that.
     */
    private static KeyProTaskService instance;

    private KeyProTaskService() {
    }

    public static KeyProTaskService getInstance() {
        if (instance == null) {
            instance = new KeyProTaskService();
        }
        return instance;
    }

    public KeyProTaskDao getTaskDao() {
        return DbManager.getInstance().getDaoSession().getKeyProTaskDao();
    }

    /**
     * Ids with no matching row are simply absent from the result, so it can be shorter than ids.
     */
    public List<KeyProTask> queryTasksByIds(List<Long> ids) {
        QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
        builder.where(KeyProTaskDao.Properties.Id.in(ids));
        return builder.list();
    }

    /**
     * Uses the same split as DaoManager.saveTaskRoleGroups: delete_at at or below 0 is
     * insert-or-replaced, above 0 is deleted by key, with saves running before deletes and each
     * batch in its own transaction.
     */
    public void saveOrDeleteTasks(List<KeyProTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        List<KeyProTask> toSaveTasks = new ArrayList<>();
        List<Long> idsToDelete = new ArrayList<>();
        for (KeyProTask task : tasks) {
            if (task.getDelete_at() <= 0) {
                toSaveTasks.add(task);
            } else {
                idsToDelete.add(task.getId());
            }
        }

        if (toSaveTasks.size() > 0) {
            getTaskDao().insertOrReplaceInTx(toSaveTasks);
        }

        if (idsToDelete.size() > 0) {
            getTaskDao().deleteByKeyInTx(idsToDelete);
        }
    }

    /**
     * A null condition leaves the builder unfiltered, because applyFilter returns at once. The
     * elapsed milliseconds are logged with the size of the result.
     */
    public List<KeyProTask> queryTaskList(TaskFilterCondition taskFilterCondition) {
        long startTime = System.currentTimeMillis();

        QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
        applyFilter(builder, taskFilterCondition);
        List<KeyProTask> resultList = builder.list();
        long costTime = System.currentTimeMillis() - startTime;
        Logger.log("queryTaskList size = " + resultList.size() + ", use time = " + costTime + "ms");

        return resultList;
    }

    public KeyProTask loadTask(Long taskId) {
        return getTaskDao().load(taskId);
    }

    /**
     * Every condition added here is ANDed. The view area filter and areaIdInPath each call
     * applyAreaPathFilter, which adds a new join each time, so with filterViewAreaIdInPath 5 and
     * areaIdInPath 8 a task must satisfy both lot paths. The same holds for the two
     * category-in-path filters.
     */
    private void applyFilter(QueryBuilder<KeyProTask> builder, TaskFilterCondition taskFilterCondition) {
        if (taskFilterCondition == null) {
            return;
        }

        if (taskFilterCondition.getFilterViewAreaIdInPath() != null) {
            applyAreaPathFilter(builder, taskFilterCondition.getFilterViewAreaIdInPath());
        }

        if (taskFilterCondition.getFilterViewCategoryKeyInPath() != null) {
            applyCategoryFilter(builder, taskFilterCondition.getFilterViewCategoryKeyInPath());
        }

        if (taskFilterCondition.getTaskFilterStatusEnum() != null) {
            applyStatusFilter(builder, taskFilterCondition);
        }

        if (taskFilterCondition.getAreaIdInPath() != null) {
            applyAreaPathFilter(builder, taskFilterCondition.getAreaIdInPath());
        }

        // areaId is matched against the lot's Area_ids column with a "," separator, while the path
        // filters match Area_path_and_ids with "/". The LIKE pattern itself comes from
        // SqlUtils.likePattern.
        if (taskFilterCondition.getAreaId() != null) {
            builder.join(KeyProTaskDao.Properties.Inspection_lot_id, KeyProInspectionLot.class, KeyProInspectionLotDao.Properties.Id)
                    .where(KeyProInspectionLotDao.Properties.Area_ids.like(SqlUtils.likePattern(taskFilterCondition.getAreaId().toString(), ",")));
        }

        if (taskFilterCondition.getCategoryKeyInPath() != null) {
            applyCategoryFilter(builder, taskFilterCondition.getCategoryKeyInPath());
        }

        if (taskFilterCondition.getCategoryKey() != null) {
            builder.where(KeyProTaskDao.Properties.Category_key.eq(taskFilterCondition.getCategoryKey()));
        }

        if (taskFilterCondition.getProjectId() != null) {
            builder.where(KeyProTaskDao.Properties.Project_id.eq(taskFilterCondition.getProjectId()));
        }

        // WAIT_CHECK maps to Work_status 3, CHECK_PASS to Check_status 3, and NOT_PASS to
        // Work_status 2 together with at least one reject count above 0. whereOr builds one OR
        // group that is ANDed with the rest.
        if (taskFilterCondition.getBatchCheckStatusEnum() != null) {
            BatchCheckStatusEnum batchCheckStatusEnum = taskFilterCondition.getBatchCheckStatusEnum();
            if (batchCheckStatusEnum == BatchCheckStatusEnum.WAIT_CHECK) {
                builder.where(KeyProTaskDao.Properties.Work_status.eq(3));
            } else if (batchCheckStatusEnum == BatchCheckStatusEnum.CHECK_PASS) {
                builder.where(KeyProTaskDao.Properties.Check_status.eq(3));
            } else if (batchCheckStatusEnum == BatchCheckStatusEnum.NOT_PASS) {
                builder.where(KeyProTaskDao.Properties.Work_status.eq(2));
                builder.whereOr(KeyProTaskDao.Properties.Check_reject_count.gt(0), KeyProTaskDao.Properties.Spot_check_reject_count.gt(0));
            }
        }

        // Limit and offset pass straight to SQL. The count methods clear both on their copy before
        // calling this.
        if (taskFilterCondition.getLimit() != null) {
            builder.limit(taskFilterCondition.getLimit());
        }

        if (taskFilterCondition.getOffset() != null) {
            builder.offset(taskFilterCondition.getOffset());
        }

        if (taskFilterCondition.isSortByUpdateAt()) {
            builder.orderDesc(KeyProTaskDao.Properties.Update_at);
        }
        // greenDAO places this raw text last in the WHERE clause, so the SQL reads "... AND 1
        // GROUP BY <category path column>" and returns one row per distinct category path. Any
        // where call made after this one would be appended after the GROUP BY text, so it must
        // stay the last condition added.
        if (taskFilterCondition.isGroupByCategory()) {
            builder.where(new WhereCondition.StringCondition("1 GROUP BY " + KeyProTaskDao.Properties.Category_path_and_key.columnName));
        }
    }

    /**
     * Callers only reach this when the status enum is non-null. The role join runs only when
     * roleTypeCount is above 1. It keeps tasks whose worker, checker or spot-checker group,
     * depending on the enum's prefix, has a member row for the logged-in user. The second switch
     * then adds status constraints whatever the role count is, and the *_ALL cases add none.
     * Example: CHECKER_WAIT_CHECK with roleTypeCount 2 joins on Checker_group_id and adds
     * Work_status = 3.
     */
    private void applyStatusFilter(QueryBuilder<KeyProTask> builder, TaskFilterCondition taskFilterCondition) {
        if (taskFilterCondition.getRoleTypeCount() > 1) {
            switch (taskFilterCondition.getTaskFilterStatusEnum()) {
                case WORKER_ALL:
                case WORKER_NOT_STARTED:
                case WORKER_WORKING:
                case WORKER_WAIT_CHECK:
                case WORKER_WORKING_NOT_PASS:
                case WORKER_CHECK_PASS:
                case WORKER_SPOT_CHECK_PASS:
                    builder.join(KeyProTaskDao.Properties.Worker_group_id, KeyProUserInTaskRoleGroup.class, KeyProUserInTaskRoleGroupDao.Properties.Group_id)
                            .where(KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(UserPreferences.getInstance().getUserId()));
                    break;
                case CHECKER_ALL:
                case CHECKER_NOT_STARTED:
                case CHECKER_WORKING:
                case CHECKER_WAIT_CHECK:
                case CHECKER_WORKING_NOT_PASS:
                case CHECKER_CHECK_PASS:
                case CHECKER_SPOT_CHECK_PASS:
                    builder.join(KeyProTaskDao.Properties.Checker_group_id, KeyProUserInTaskRoleGroup.class, KeyProUserInTaskRoleGroupDao.Properties.Group_id)
                            .where(KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(UserPreferences.getInstance().getUserId()));
                    break;
                case SPOT_CHECKER_ALL:
                case SPOT_CHECKER_NOT_STARTED:
                case SPOT_CHECKER_WORKING:
                case SPOT_CHECKER_WAIT_CHECK:
                case SPOT_CHECKER_CHECK_PASS:
                case SPOT_CHECKER_WORKING_NOT_PASS:
                case SPOT_CHECKER_SPOT_CHECK_PASS:
                    builder.join(KeyProTaskDao.Properties.Spot_checker_group_id, KeyProUserInTaskRoleGroup.class, KeyProUserInTaskRoleGroupDao.Properties.Group_id)
                            .where(KeyProUserInTaskRoleGroupDao.Properties.User_id.eq(UserPreferences.getInstance().getUserId()));
                    break;
            }
        }

        switch (taskFilterCondition.getTaskFilterStatusEnum()) {
            case WORKER_NOT_STARTED:
            case CHECKER_NOT_STARTED:
            case SPOT_CHECKER_NOT_STARTED:
                builder.where(KeyProTaskDao.Properties.Work_status.eq(1));
                break;
            // This case requires both reject counts to be 0, which separates it from the
            // *_WORKING_NOT_PASS case below that shares Work_status 2.
            case WORKER_WORKING:
            case CHECKER_WORKING:
            case SPOT_CHECKER_WORKING:
                builder.where(KeyProTaskDao.Properties.Work_status.eq(2));
                builder.where(KeyProTaskDao.Properties.Check_reject_count.eq(0));
                builder.where(KeyProTaskDao.Properties.Spot_check_reject_count.eq(0));
                break;
            case WORKER_WAIT_CHECK:
            case CHECKER_WAIT_CHECK:
            case SPOT_CHECKER_WAIT_CHECK:
                builder.where(KeyProTaskDao.Properties.Work_status.eq(3));
                break;
            case WORKER_WORKING_NOT_PASS:
            case CHECKER_WORKING_NOT_PASS:
            case SPOT_CHECKER_WORKING_NOT_PASS:
                builder.where(KeyProTaskDao.Properties.Work_status.eq(2));
                builder.whereOr(KeyProTaskDao.Properties.Check_reject_count.gt(0), KeyProTaskDao.Properties.Spot_check_reject_count.gt(0));
                break;
            // Spot_check_status must not be 3, so a task that also passed spot check is listed
            // only under *_SPOT_CHECK_PASS, not here.
            case WORKER_CHECK_PASS:
            case CHECKER_CHECK_PASS:
            case SPOT_CHECKER_CHECK_PASS:
                builder.where(KeyProTaskDao.Properties.Check_status.eq(3));
                builder.where(KeyProTaskDao.Properties.Spot_check_status.notEq(3));
                break;
            case WORKER_SPOT_CHECK_PASS:
            case CHECKER_SPOT_CHECK_PASS:
            case SPOT_CHECKER_SPOT_CHECK_PASS:
                builder.where(KeyProTaskDao.Properties.Spot_check_status.eq(3));
                break;
        }
    }

    /**
     * Joins each task to its inspection lot and keeps a task when the lot's Area_path_and_ids
     * matches the "/"-separated pattern built for this id.
     */
    private void applyAreaPathFilter(QueryBuilder<KeyProTask> builder, Long areaIdInPath) {
        builder.join(KeyProTaskDao.Properties.Inspection_lot_id, KeyProInspectionLot.class, KeyProInspectionLotDao.Properties.Id)
                .where(KeyProInspectionLotDao.Properties.Area_path_and_ids.like(SqlUtils.likePattern(areaIdInPath.toString(), "/")));
    }

    /**
     * The area is set on a clone, so the caller's condition is left unchanged.
     */
    public int countTasksInArea(Long areaId, TaskFilterCondition condition, boolean inPath) {
        TaskFilterCondition taskFilterCondition = copyConditionForArea(areaId, condition, inPath);
        return countTasks(taskFilterCondition);
    }

    /**
     * Works in memory on loaded tasks, keeping those whose lot path ids include areaId. Tasks
     * without a lot are skipped.
     */
    public List<Long> filterTaskIdsByPath(Long areaId, List<KeyProTask> tasks) {
        List<Long> taskIds = new ArrayList<>();
        for (KeyProTask task : tasks) {
            KeyProInspectionLot inspectionLot = task.getInspectionLot();
            if (inspectionLot != null && inspectionLot.getPathsIds().contains(areaId)) {
                taskIds.add(task.getId());
            }
        }

        return taskIds;
    }

    /**
     * Offset, limit and sort are cleared on a clone, so the count covers every matching row while
     * the caller's condition keeps its paging. The result is cast from long to int.
     */
    public int countTasks(TaskFilterCondition taskFilterCondition) {
        long startTime = System.currentTimeMillis();

        QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
        TaskFilterCondition newCondition = taskFilterCondition.clone();
        newCondition.setOffset(null);
        newCondition.setLimit(null);
        newCondition.setSortByUpdateAt(false);
        applyFilter(builder, newCondition);
        int count = (int) builder.buildCount().count();
        long useTime = System.currentTimeMillis() - startTime;
        Logger.log("task count = " + count + ", use time = " + useTime + "ms");

        return count;
    }

    /**
     * Opens a cursor and counts the rows it returns, so with groupByCategory set this gives the
     * number of category groups rather than the number of tasks. The cursor is closed before the
     * result is returned.
     */
    public int countTaskRows(TaskFilterCondition taskFilterCondition) {
        long startTime = System.currentTimeMillis();

        QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
        TaskFilterCondition newCondition = taskFilterCondition.clone();
        newCondition.setOffset(null);
        newCondition.setLimit(null);
        newCondition.setSortByUpdateAt(false);
        applyFilter(builder, newCondition);
        Cursor cursor = builder.buildCursor().query();
        int count = cursor.getCount();
        cursor.close();
        long useTime = System.currentTimeMillis() - startTime;
        Logger.log("task count = " + count + ", use time = " + useTime + "ms");

        return count;
    }

    /**
     * Fetches the project setting through the SettingService found by ARouter and returns true
     * only when its value equals KeyProcedureConfig.NO_TEXT.
     */
    public boolean isKeyProcedureOpen(Long projectId) {
        String groupName = KeyProcedureConfig.NO_TEXT;
        String valueStr = ARouter.getInstance()
                .navigation(SettingService.class)
                .getSettingValue(projectId, "PROJ_GXGL_OPEN_KEY_PROCEDURE_TASK");
        return groupName.equals(valueStr);
    }

    /**
     * The limit-one copy lets the query stop after a single row. The answer comes from
     * SqlUtils.hasRows on the built query.
     */
    public boolean hasTask(TaskFilterCondition taskFilterCondition) {
        long startTime = System.currentTimeMillis();

        TaskFilterCondition copiedFilter = copyWithLimitOne(taskFilterCondition);

        QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
        applyFilter(builder, copiedFilter);
        boolean hasTask = SqlUtils.hasRows(builder);

        long useTime = System.currentTimeMillis() - startTime;
        Logger.log("isHasTask = " + hasTask + ", use time = " + useTime + "ms");

        return hasTask;
    }

    /**
     * Sets the area on the limit-one copy as a path match or a direct Area_ids match, depending on
     * inPath, then delegates to hasTask.
     */
    public boolean hasTaskInArea(Long areaId, TaskFilterCondition taskFilterCondition, boolean inPath) {
        TaskFilterCondition copiedFilter = copyWithLimitOne(taskFilterCondition);
        if (inPath) {
            copiedFilter.setAreaIdInPath(areaId);
        } else {
            copiedFilter.setAreaId(areaId);
        }
        return hasTask(copiedFilter);
    }

    /**
     * With category path P and key K, the pattern is P + K + "/%", so it keeps tasks whose
     * Category_path_and_key starts with that text.
     */
    private void applyCategoryFilter(QueryBuilder<KeyProTask> builder, String categoryKey) {
        Category category = CategoryManager.getInstance().loadCategory(categoryKey);
        builder.where(KeyProTaskDao.Properties.Category_path_and_key.like(category.getPath() + category.getKey() + "/%"));
    }

    /**
     * Stamps Update_at with server time before saving. greenDAO save inserts or updates depending
     * on whether the entity already has a key.
     */
    public void updateTask(KeyProTask keyProTask) {
        keyProTask.setUpdate_at(ServerTimeHelper.getServerTimeMillis());
        getTaskDao().save(keyProTask);
    }

    /**
     * Sorting is switched off because row order does not affect an existence check. The caller's
     * condition is left unchanged.
     */
    public TaskFilterCondition copyWithLimitOne(TaskFilterCondition taskFilterCondition) {
        TaskFilterCondition copiedFilter = taskFilterCondition.clone();
        copiedFilter.setLimit(1);
        copiedFilter.setSortByUpdateAt(false);
        return copiedFilter;
    }

    public boolean hasTaskInProject(Long projectId) {
        TaskFilterCondition taskFilterCondition = new TaskFilterCondition();
        taskFilterCondition.setProjectId(projectId);
        taskFilterCondition.setLimit(1);
        return queryTaskList(taskFilterCondition).size() > 0;
    }

    public TaskFilterCondition copyConditionForArea(Long areaId, TaskFilterCondition taskFilterCondition, boolean inPath) {
        TaskFilterCondition filterForArea = taskFilterCondition.clone();
        if (inPath) {
            filterForArea.setAreaIdInPath(areaId);
        } else {
            filterForArea.setAreaId(areaId);
        }
        return filterForArea;
    }

    public boolean hasTaskWithAreaId(Long areaId, List<KeyProTask> taskList) {
        for (KeyProTask task : taskList) {
            if (task.getInspectionLot() != null
                    && task.getInspectionLot().getAreaIdsList().contains(areaId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only areas with no entry in result are queried, so answers already cached are reused.
     * Example: with area 7 cached and area 9 missing, only area 9 costs a query, and its Boolean
     * is stored under id 9.
     */
    public void fillAreaTaskCache(androidx.collection.LongSparseArray<Boolean> result, List<Area> areaList, TaskFilterCondition taskFilterCondition, boolean inPath) {
        for (Area area : areaList) {
            if (result.get(area.getId().longValue()) == null) {
                result.put(area.getId().longValue(), hasTaskInArea(area.getId(), taskFilterCondition, inPath));
            }
        }
    }

    /**
     * Returns one id per task in list order, keeping duplicates.
     */
    public List<Long> getTaskIds(List<KeyProTask> tasks) {
        List<Long> idList = new ArrayList<>();
        for (KeyProTask task : tasks) {
            idList.add(task.getId());
        }
        return idList;
    }

    /**
     * Keeps a task when its own category key, or any key on its category path, equals categoryKey.
     * A task whose category is missing is skipped.
     */
    public List<Long> getTaskIdsForCategory(String categoryKey, List<KeyProTask> tasks) {
        List<Long> taskIds = new ArrayList<>();
        for (KeyProTask task : tasks) {
            Category category = task.getCategory();
            if (category == null) {
                continue;
            }
            List<String> pathKeys = category.getPathNodeKeys();
            if (category.getKey().equals(categoryKey) || pathKeys.contains(categoryKey)) {
                taskIds.add(task.getId());
            }
        }
        return taskIds;
    }

    /**
     * Uses the worker role when applyRoleFilter is true, and sorts the results by Work_status
     * ascending.
     */
    public List<KeyProTask> queryTasksForCategory(Long projectId, Long areaId,
                                                  String categoryKey, boolean applyRoleFilter) {
        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setProjectId(projectId);
        condition.setAreaIdInPath(areaId);
        condition.setCategoryKey(categoryKey);
        if (applyRoleFilter) {
            applyRoleType(condition, 10);
        }

        QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
        applyFilter(builder, condition);
        builder.orderAsc(KeyProTaskDao.Properties.Work_status);
        return builder.list();
    }

    public TaskFilterCondition copyWithCategoryKey(String categoryKey,
                                                   TaskFilterCondition taskFilterCondition) {
        TaskFilterCondition result = taskFilterCondition.clone();
        result.setCategoryKeyInPath(categoryKey);
        return result;
    }

    public String getTaskDisplayName(KeyProTask task) {
        if (task == null || task.getCategory() == null || task.getInspectionLot() == null) {
            return "";
        }
        return task.getCategory().getName() + "-" + task.getInspectionLot().getName();
    }

    // Role type 10 = worker, 20 = checker, 30 = spot checker
    private void applyRoleType(TaskFilterCondition taskFilterCondition, int roleType) {
        // Count 2 is what makes applyStatusFilter run its role join, since that join needs a count
        // above 1. A role type outside 10, 20 and 30 leaves the status enum as it was.
        taskFilterCondition.setRoleTypeCount(2);
        switch (roleType) {
            case 20:
                taskFilterCondition.setTaskFilterStatusEnum(TaskFilterStatusEnum.CHECKER_ALL);
                break;
            case 10:
                taskFilterCondition.setTaskFilterStatusEnum(TaskFilterStatusEnum.WORKER_ALL);
                break;
            case 30:
                taskFilterCondition.setTaskFilterStatusEnum(TaskFilterStatusEnum.SPOT_CHECKER_ALL);
                break;
        }
    }

    /**
     * Same filter as queryTasksForCategory, but with limit 1 and no ordering, so at most one row
     * is read.
     */
    public boolean hasTaskForCategory(Long projectId, Long areaId, String categoryKey, boolean applyRoleFilter) {
        TaskFilterCondition condition = new TaskFilterCondition();
        condition.setProjectId(projectId);
        condition.setAreaIdInPath(areaId);
        condition.setCategoryKey(categoryKey);
        condition.setLimit(1);
        if (applyRoleFilter) {
            applyRoleType(condition, 10);
        }
        return queryTaskList(condition).size() > 0;
    }

    /**
     * Despite the parameter name, the id is compared with each lot's path ids. The loop stops at
     * the first match, and tasks without a lot are skipped.
     */
    public boolean containsPathId(Long projectId, List<KeyProTask> tasks) {
        boolean contains = false;
        for (KeyProTask task : tasks) {
            KeyProInspectionLot inspectionLot = task.getInspectionLot();
            if (inspectionLot != null && inspectionLot.getPathsIds().contains(projectId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Runs one query per area and adds an OR group requiring Work_status 1 or 2, ANDed with the
     * area, project and category filters. Results from all areas are joined together, so a task
     * matching two areas yields its id twice.
     */
    public List<Long> getTaskIdsForAreas(Long rootCategoryId, String key, List<Long> areaIdList) {
        List<KeyProTask> taskList = new ArrayList<>();
        for (Long areaId : areaIdList) {
            TaskFilterCondition condition = new TaskFilterCondition();
            condition.setProjectId(rootCategoryId);
            condition.setCategoryKey(key);
            condition.setAreaId(areaId);
            QueryBuilder<KeyProTask> builder = getTaskDao().queryBuilder();
            applyFilter(builder, condition);
            builder.whereOr(KeyProTaskDao.Properties.Work_status.eq(1), KeyProTaskDao.Properties.Work_status.eq(2));
            List<KeyProTask> tasks = builder.list();
            taskList.addAll(tasks);
        }
        return getTaskIds(taskList);
    }


    /**
     * batchType 1 filters WAIT_CHECK and, with roles on, the checker role. batchType 2 filters
     * CHECK_PASS and the spot-checker role. Any other value adds neither, leaving only project,
     * category and area. Each area runs its own query, and the results are appended in areaIdList
     * order.
     */
    public List<KeyProTask> queryTasksForAreas(Long rootKey, String categoryKey, List<Long> areaIdList, int batchType, boolean applyRoleFilter) {
        List<KeyProTask> tasks = new ArrayList<>();
        for (Long areaId : areaIdList) {
            TaskFilterCondition taskFilterCondition = new TaskFilterCondition();
            taskFilterCondition.setProjectId(rootKey);
            taskFilterCondition.setCategoryKey(categoryKey);
            taskFilterCondition.setAreaId(areaId);
            switch (batchType) {
                case 1:
                    taskFilterCondition.setBatchCheckStatusEnum(BatchCheckStatusEnum.WAIT_CHECK);
                    break;
                case 2:
                    taskFilterCondition.setBatchCheckStatusEnum(BatchCheckStatusEnum.CHECK_PASS);
                    break;
            }
            if (applyRoleFilter) {
                switch (batchType) {
                    case 1:
                        applyRoleType(taskFilterCondition, 20);
                        break;
                    case 2:
                        applyRoleType(taskFilterCondition, 30);
                        break;
                }
            }
            List<KeyProTask> tmpTask = queryTaskList(taskFilterCondition);
            tasks.addAll(tmpTask);
        }
        return tasks;
    }

    /**
     * The bulk delete bypasses greenDAO's entity cache, so detachAll afterwards keeps deleted
     * tasks from being served from it.
     */
    public void deleteTasksByBigTaskIds(List<Long> bigTaskIds) {
        QueryBuilder<KeyProTask> qb = getTaskDao().queryBuilder();
        qb.where(KeyProTaskDao.Properties.Big_task_id.in(bigTaskIds));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        getTaskDao().detachAll();
    }

    /**
     * Adds the category-in-path filter to a limit-one copy, so the caller's condition stays
     * unchanged.
     */
    public boolean hasTaskWithCategory(TaskFilterCondition taskFilterCondition, String categoryKey) {
        TaskFilterCondition copiedFilter = copyWithLimitOne(taskFilterCondition);
        copiedFilter.setCategoryKeyInPath(categoryKey);
        return hasTask(copiedFilter);
    }

}
