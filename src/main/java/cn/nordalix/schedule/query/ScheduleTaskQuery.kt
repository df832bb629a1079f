/*
 * Reads schedule tasks, audit-task rows and users from the local greenDAO database, and writes
 * task status and progress back. Twelve of the task queries go through findTasksMatching or
 * findTasksSortedByPlanStart. These add the shared open-task filter (the project id, status 0 or
 * 1, task_type 1) to the caller's time-window conditions. The count methods return the size of the
 * matching list, with 0 where the list is null. Week and month bounds come from the
 * getStartOfWeek, getNextWeekStart, getTwoWeeksLater, getStartOfMonth and getEndOfMonth helpers,
 * and "now" comes from ServerTimeHelper; all are called afresh on each query. Some methods call
 * detachAll on the task DAO first, so the query builds entities from current rows instead of
 * reusing instances cached in the DAO's identity scope.
 */
package cn.nordalix.schedule.query

import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizbase.util.getEndOfMonth
import cn.nordalix.bizbase.util.getStartOfMonth
import cn.nordalix.bizbase.util.getTwoWeeksLater
import cn.nordalix.bizbase.util.getNextWeekStart
import cn.nordalix.bizbase.util.getStartOfWeek
import cn.nordalix.bizcore.db.dataobject.ScheduleAuditTaskDao
import cn.nordalix.bizcore.db.dataobject.ScheduleTaskDao
import cn.nordalix.bizcore.db.dataobject.UserDao
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import org.greenrobot.greendao.query.WhereCondition

/**
 * The schedule module's task, audit and user queries on the local database.
 */
object ScheduleTaskQuery {

// 获取子任务
fun findSubTasks(projectId: Long, parentTaskId: Long): List<ScheduleTask> {
    // 获取最新的 ScheduleTask 数据
    getScheduleTaskDao().detachAll()

    // Only project and parent task are matched, so subtasks of every status and task_type are
    // returned, unlike the open-task queries below.
    val qb = getScheduleTaskDao().queryBuilder()
    qb.where(
            qb.and(ScheduleTaskDao.Properties.Project_id.eq(projectId),
                    ScheduleTaskDao.Properties.Parent_task_id.eq(parentTaskId)))
    return qb.list()
}

// 查询本周任务
// 不包含已完成、已删除的任务
fun findCurrentPeriodTasks(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    // This builder only composes conditions; the query runs on a fresh builder inside
    // findTasksMatching. A task qualifies if it starts in the current week, ends in it, or starts
    // before the week and ends after the next week's start. In all three cases its plan end must
    // not be past. Example: a task planned from last Friday to this Wednesday matches by its end
    // until server time passes Wednesday's end, then drops out.
    val qb = getScheduleTaskDao().queryBuilder()
    return findTasksMatching(projectId,
            qb.and(ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
                    qb.or(qb.and(ScheduleTaskDao.Properties.Plan_start_time.ge(getStartOfWeek()),
                            ScheduleTaskDao.Properties.Plan_start_time.lt(getNextWeekStart()),
                            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis())),
                            qb.and(ScheduleTaskDao.Properties.Plan_end_time.ge(getStartOfWeek()),
                                    ScheduleTaskDao.Properties.Plan_end_time.lt(getNextWeekStart()),
                                    ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis())),
                            qb.and(ScheduleTaskDao.Properties.Plan_start_time.lt(getStartOfWeek()),
                                    ScheduleTaskDao.Properties.Plan_end_time.gt(getNextWeekStart()),
                                    ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis())))))
}

// 本周任务总数
fun countCurrentPeriodTasks(projectId: Long, planTypeList: List<Int>): Int {
    // The whole list is loaded just to be sized; a null list counts as 0.
    return findCurrentPeriodTasks(projectId, planTypeList)?.size ?: 0
}

// 跨月任务
// 不包含已完成、已删除的任务
fun findTasksSpanningMonth(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    // Spanning means starting strictly before the month start and ending strictly after the month
    // end. A task that starts or ends inside the month is left to the two queries below.
    return findTasksMatching(projectId,
            ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
            ScheduleTaskDao.Properties.Plan_start_time.lt(getStartOfMonth()),
            ScheduleTaskDao.Properties.Plan_end_time.gt(getEndOfMonth()),
            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis()))
}

// 跨月任务总数
fun countTasksSpanningMonth(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksSpanningMonth(projectId, planTypeList)?.size ?: 0
}

// 本月结束的任务
// 不包含已完成、已删除的任务
fun findTasksEndingInMonth(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    // The plan end must fall in [getStartOfMonth, getEndOfMonth) and not be past. So a task whose
    // end fell earlier this month but before now is excluded.
    return findTasksMatching(projectId,
            ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
            ScheduleTaskDao.Properties.Plan_end_time.ge(getStartOfMonth()),
            ScheduleTaskDao.Properties.Plan_end_time.lt(getEndOfMonth()),
            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis()))
}

// 本月结束任务总数
fun countTasksEndingInMonth(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksEndingInMonth(projectId, planTypeList)?.size ?: 0
}

// 本月开始任务
// 不包含已完成、已删除的任务
fun findTasksStartingInMonth(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    // The plan start is bounded to the month, and the not-past bound on plan end still applies, so
    // a task started this month but already overdue is left out. A task that both starts and ends
    // in the month counts here and in findTasksEndingInMonth.
    return findTasksMatching(projectId,
            ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
            ScheduleTaskDao.Properties.Plan_start_time.ge(getStartOfMonth()),
            ScheduleTaskDao.Properties.Plan_start_time.lt(getEndOfMonth()),
            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis()))
}

// 本月开始任务总数
fun countTasksStartingInMonth(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksStartingInMonth(projectId, planTypeList)?.size ?: 0
}

// 跨周任务
// 不包含已完成、已删除的任务
fun findTasksSpanningWeek(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    // Same shape as the month queries, but bounded by getStartOfWeek and the exclusive
    // getNextWeekStart. The spanning, ending and starting week queries are the three branches that
    // findCurrentPeriodTasks ORs together. So a task can be counted by both the starting and
    // ending counts, yet it appears once in findCurrentPeriodTasks.
    return findTasksMatching(projectId,
            ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
            ScheduleTaskDao.Properties.Plan_start_time.lt(getStartOfWeek()),
            ScheduleTaskDao.Properties.Plan_end_time.gt(getNextWeekStart()),
            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis()))
}

// 跨周任务总数
fun countTasksSpanningWeek(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksSpanningWeek(projectId, planTypeList)?.size ?: 0
}

// 本周结束的任务
// 不包含已完成、已删除的任务
fun findTasksEndingInWeek(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    return findTasksMatching(projectId,
            ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
            ScheduleTaskDao.Properties.Plan_end_time.ge(getStartOfWeek()),
            ScheduleTaskDao.Properties.Plan_end_time.lt(getNextWeekStart()),
            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis()))
}

// 本周结束任务总数
fun countTasksEndingInWeek(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksEndingInWeek(projectId, planTypeList)?.size ?: 0
}

// 本周开始任务
// 不包含已完成、已删除的任务
fun findTasksStartingInWeek(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    return findTasksMatching(projectId,
            ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
            ScheduleTaskDao.Properties.Plan_start_time.ge(getStartOfWeek()),
            ScheduleTaskDao.Properties.Plan_start_time.lt(getNextWeekStart()),
            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis()))
}

// 本周开始任务总数
fun countTasksStartingInWeek(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksStartingInWeek(projectId, planTypeList)?.size ?: 0
}

/**
 * Returns every task row of the project regardless of status or task_type, after detachAll clears
 * cached instances.
 */
fun findTasksByProject(projectId: Long): List<ScheduleTask> {
    // 获取最新的 ScheduleTask 数据
    getScheduleTaskDao().detachAll()

    // 查询条件
    val qb = getScheduleTaskDao().queryBuilder()
    qb.where((ScheduleTaskDao.Properties.Project_id.eq(projectId)))
    return qb.list()
}

/**
 * Overdue here means status 1 and task_type 1 with a plan end strictly before server time; status
 * 0 tasks are not included even when past their end. The ascending order on plan end puts the
 * longest-overdue task first.
 */
fun findOverdueTasks(projectId: Long): List<ScheduleTask>? {
    // 查询条件
    val qb = getScheduleTaskDao().queryBuilder()
    qb.where(qb.and(
            ScheduleTaskDao.Properties.Project_id.eq(projectId),
            ScheduleTaskDao.Properties.Status.eq("1"),
            ScheduleTaskDao.Properties.Task_type.eq("1"),
            ScheduleTaskDao.Properties.Plan_end_time.lt(ServerTimeHelper.getServerTimeMillis())))

    // 按照计划完成时间升序排序
    qb.orderAsc(ScheduleTaskDao.Properties.Plan_end_time)
    return qb.list()
}

fun countOverdueTasks(projectId: Long): Int {
    return findOverdueTasks(projectId)?.size ?: 0
}

/**
 * Status 2 or 3 counts as finished, with no time bound and no detachAll, unlike
 * findTasksFinishedBetween.
 */
fun findFinishedTasks(projectId: Long): List<ScheduleTask> {
    val qb = getScheduleTaskDao().queryBuilder()
    qb.where(qb.and(ScheduleTaskDao.Properties.Project_id.eq(projectId),
            qb.or(ScheduleTaskDao.Properties.Status.eq(2),
                    ScheduleTaskDao.Properties.Status.eq(3)),
            ScheduleTaskDao.Properties.Task_type.eq(1)))
    return qb.list()
}

// 未确认
fun findCompletedTasksWithPrivilege(projectId: Long): List<ScheduleTask> {
    // Only status 2 rows are taken; status 3 is excluded. The in-memory filter keeps a task only
    // if hasPrivilegeBit2 holds for its user_privileges and an audit-task row keyed by its task_id
    // exists. Each candidate costs one load on the audit DAO.
    val qb = getScheduleTaskDao().queryBuilder()
    qb.where(qb.and(ScheduleTaskDao.Properties.Project_id.eq(projectId),
            ScheduleTaskDao.Properties.Task_type.eq(1),
            ScheduleTaskDao.Properties.Status.eq("2")))
    return qb.list().filter { hasPrivilegeBit2(it.user_privileges) &&
            getScheduleAuditTaskDao().load(it.task_id) != null }
}

// 未确认任务总数
fun countCompletedTasks(projectId: Long): Int {
    // The filtered path always yields a list, so no null fallback is used.
    return findCompletedTasksWithPrivilege(projectId).size
}

fun findUserById(userId: Long): User? {
    val qb = getUserDao().queryBuilder()
    qb.where(UserDao.Properties.Id.eq(userId))
    // unique() gives null when no user has this id.
    return qb?.unique()
}

// 本周及下周的计划任务
// 不包含已完成、已删除的任务
fun findWeekAndMonthTasks(projectId: Long,
                          weekPlanTypeList: List<Int>,
                          monthPlanTypeList: List<Int>): List<ScheduleTask>? {
    // The type filter accepts either list. The window runs from getStartOfWeek to
    // getTwoWeeksLater, and a task matches if it starts inside it, ends inside it, or spans it.
    // Unlike the week queries above, there is no not-past bound on plan end, so overdue open tasks
    // inside the window still count. The privilege filter runs in memory after the query and keeps
    // the descending plan-start order.
    val qb = getScheduleTaskDao().queryBuilder()
    return findTasksSortedByPlanStart(projectId,
            qb.and(qb.or(
                        ScheduleTaskDao.Properties.Plan_type.`in`(weekPlanTypeList),
                        ScheduleTaskDao.Properties.Plan_type.`in`(monthPlanTypeList)
                   ),
                   qb.or(
                           qb.and(
                                   ScheduleTaskDao.Properties.Plan_start_time.ge(getStartOfWeek()),
                                   ScheduleTaskDao.Properties.Plan_start_time.lt(getTwoWeeksLater())
                           ),
                           qb.and(
                                   ScheduleTaskDao.Properties.Plan_end_time.ge(getStartOfWeek()),
                                   ScheduleTaskDao.Properties.Plan_end_time.lt(getTwoWeeksLater())
                           ),
                           qb.and(
                                   ScheduleTaskDao.Properties.Plan_start_time.lt(getStartOfWeek()),
                                   ScheduleTaskDao.Properties.Plan_end_time.gt(getTwoWeeksLater())
                           )
                   )))
            ?.filter { hasPrivilegeBit4(it.user_privileges) }
}

// 本周及下周的计划任务总数
fun countWeekAndMonthTasksTotal(projectId: Long, weekPlanTypeList: List<Int>, monthPlanTypeList: List<Int>): Int {
    return findWeekAndMonthTasks(projectId, weekPlanTypeList, monthPlanTypeList)?.size ?: 0
}

/**
 * This count, countNextWeekTasks and countWeekAndMonthTasksEndingNextWeek each size one branch of
 * findWeekAndMonthTasks: spanning, ending in the window, and starting in the window. The branches
 * overlap, so these counts need not add up to countWeekAndMonthTasksTotal. For example, a task
 * running from this Monday to next Friday is counted once in the total but in both the ending and
 * starting counts.
 */
fun countThisMonthPlanTasks(projectId: Long, weekPlanTypeList: List<Int>, monthPlanTypeList: List<Int>): Int {
    return findThisMonthPlanTasks(projectId, weekPlanTypeList, monthPlanTypeList)?.size ?: 0
}

fun countNextWeekTasks(projectId: Long, weekPlanTypeList: List<Int>, monthPlanTypeList: List<Int>): Int {
    return findNextWeekTasks(projectId, weekPlanTypeList, monthPlanTypeList)?.size ?: 0
}

// 计划开始时间在本周及下周的任务总数
fun countWeekAndMonthTasksEndingNextWeek(projectId: Long, weekPlanTypeList: List<Int>, monthPlanTypeList: List<Int>): Int {
    return findWeekAndMonthTasksEndingNextWeek(projectId, weekPlanTypeList, monthPlanTypeList)?.size ?: 0
}

// 查询本周及下周计划中，计划开始时间在本周及下周的任务。
fun findWeekAndMonthTasksEndingNextWeek(projectId: Long,
                                        weekPlanTypeList: List<Int>,
                                        monthPlanTypeList: List<Int>): List<ScheduleTask>? {
    val qb = getScheduleTaskDao().queryBuilder()
    // Only the plan start is bounded, to [getStartOfWeek, getTwoWeeksLater); the plan end may fall
    // anywhere.
    return findTasksSortedByPlanStart(projectId,
            qb.and(
                    qb.or(
                            ScheduleTaskDao.Properties.Plan_type.`in`(weekPlanTypeList),
                            ScheduleTaskDao.Properties.Plan_type.`in`(monthPlanTypeList)
                    ),
                    ScheduleTaskDao.Properties.Plan_start_time.ge(getStartOfWeek()),
                    ScheduleTaskDao.Properties.Plan_start_time.lt(getTwoWeeksLater())
            ))?.filter { hasPrivilegeBit4(it.user_privileges) }
}

// 查询在时间段内完成的任务
fun findTasksFinishedBetween(projectId: Long, startTime: Long, endTime: Long): List<ScheduleTask> {
    // 查询条件
    val qb = getScheduleTaskDao().queryBuilder()
    // Real_end_time is exclusive at startTime and inclusive at endTime. So back-to-back windows
    // (a, b] and (b, c] count a task finished exactly at b once, in the first window. The status
    // and task_type rules are the same as in findFinishedTasks.
    qb.where(qb.and(
            ScheduleTaskDao.Properties.Project_id.eq(projectId),
            qb.or(
                    ScheduleTaskDao.Properties.Status.eq(2),
                    ScheduleTaskDao.Properties.Status.eq(3)
            ),
            ScheduleTaskDao.Properties.Task_type.eq(1),
            ScheduleTaskDao.Properties.Real_end_time.gt(startTime),
            ScheduleTaskDao.Properties.Real_end_time.le(endTime)
    ))
    return qb.list()
}


/**
 * Open-task filter: status 0 or 1 and task_type 1 within the project, ANDed with every caller
 * condition. With no extra conditions it returns all open tasks of the project. No order is set,
 * and detachAll is not called here.
 */
fun findTasksMatching(projectId: Long, vararg condition: WhereCondition): List<ScheduleTask>? {
    val qb = getScheduleTaskDao().queryBuilder()
    // and only builds the combined condition; also hands it to where, without which the query
    // would run unfiltered.
    qb.and(ScheduleTaskDao.Properties.Project_id.eq(projectId),
           qb.or(ScheduleTaskDao.Properties.Status.eq(1),
                 ScheduleTaskDao.Properties.Status.eq(0)),
           ScheduleTaskDao.Properties.Task_type.eq(1),
           *condition)
            .also { qb.where(it) }
    return qb.list()
}

/**
 * Matches on both project and task_id. unique() gives null when no row matches, and both update
 * methods pass that null back to their callers.
 */
fun findTaskById(projectId: Long, taskId: Long): ScheduleTask? {
    val qb = getScheduleTaskDao().queryBuilder()
    qb.where(
            qb.and(ScheduleTaskDao.Properties.Project_id.eq(projectId),
                    ScheduleTaskDao.Properties.Task_id.eq(taskId)))
    return qb?.unique()
}

/**
 * Only the plan end is bounded, to [getStartOfWeek, getTwoWeeksLater), whatever the start.
 */
fun findNextWeekTasks(projectId: Long, weekPlanTypeList: List<Int>, monthPlanTypeList: List<Int>): List<ScheduleTask>? {
    val qb = getScheduleTaskDao().queryBuilder()
    return findTasksSortedByPlanStart(projectId,
            qb.and(qb.or(ScheduleTaskDao.Properties.Plan_type.`in`(weekPlanTypeList),
                    ScheduleTaskDao.Properties.Plan_type.`in`(monthPlanTypeList)),
                    ScheduleTaskDao.Properties.Plan_end_time.ge(getStartOfWeek()),
                    ScheduleTaskDao.Properties.Plan_end_time.lt(getTwoWeeksLater())))
            ?.filter { hasPrivilegeBit4(it.user_privileges) }
}

/**
 * Same open-task filter as findTasksMatching, but it runs detachAll first and sorts the result.
 */
fun findTasksSortedByPlanStart(projectId: Long, vararg condition: WhereCondition): List<ScheduleTask>? {
    getScheduleTaskDao().detachAll()

    val qb = getScheduleTaskDao().queryBuilder()
    qb.where(qb.and(
            ScheduleTaskDao.Properties.Project_id.eq(projectId),
            qb.or(ScheduleTaskDao.Properties.Status.eq(1),
                  ScheduleTaskDao.Properties.Status.eq(0)),
            ScheduleTaskDao.Properties.Task_type.eq(1),
            *condition))
    // Descending order puts the latest planned start first; the callers' in-memory filters keep
    // this order.
    qb.orderDesc(ScheduleTaskDao.Properties.Plan_start_time)
    return qb.list()
}

/**
 * Only tasks spanning the whole window match: start before getStartOfWeek and end after
 * getTwoWeeksLater.
 */
fun findThisMonthPlanTasks(projectId: Long, weekPlanTypeList: List<Int>, monthPlanTypeList: List<Int>): List<ScheduleTask>? {
    val qb = getScheduleTaskDao().queryBuilder()
    return findTasksSortedByPlanStart(projectId,
            qb.and(qb.or(ScheduleTaskDao.Properties.Plan_type.`in`(weekPlanTypeList),
                    ScheduleTaskDao.Properties.Plan_type.`in`(monthPlanTypeList)),
                    ScheduleTaskDao.Properties.Plan_start_time.lt(getStartOfWeek()),
                    ScheduleTaskDao.Properties.Plan_end_time.gt(getTwoWeeksLater())))
            ?.filter { hasPrivilegeBit4(it.user_privileges) }
}

/**
 * Only the status changes; no real_end_time is stamped, unlike updateTaskProgress reaching 100.
 * When no row matches, nothing is written and null is returned.
 */
fun updateTaskStatus(projectId: Long, taskId: Long, status: Int): ScheduleTask? {
    val scheduleTask = findTaskById(projectId, taskId)
    if (scheduleTask != null) {
        scheduleTask.status = status
        getScheduleTaskDao().update(scheduleTask)
    }
    return scheduleTask
}

fun getScheduleAuditTaskDao(): ScheduleAuditTaskDao {
    val databaseHelper = DbManager.getInstance()
    val daoSession = databaseHelper.daoSession
    return daoSession.scheduleAuditTaskDao
}

fun getUserDao(): UserDao {
    val databaseHelper = DbManager.getInstance()
    val daoSession = databaseHelper.daoSession
    return daoSession.userDao
}

/**
 * Each getter resolves DbManager.getInstance() and its daoSession on every call instead of keeping
 * a DAO in a field.
 */
fun getScheduleTaskDao(): ScheduleTaskDao {
    val databaseHelper = DbManager.getInstance()
    val daoSession = databaseHelper.daoSession
    return daoSession.scheduleTaskDao
}

// 查询本月任务
// 不包含已完成、已删除的任务
fun findTasksStartingSoon(projectId: Long, planTypeList: List<Int>): List<ScheduleTask>? {
    // Month counterpart of findCurrentPeriodTasks: start in the month, end in the month, or
    // spanning it, each still requiring a plan end not yet past. The single OR query returns each
    // row once, although findTasksStartingInMonth and findTasksEndingInMonth may both count it.
    val qb = getScheduleTaskDao().queryBuilder()
    return findTasksMatching(projectId,
            qb.and(ScheduleTaskDao.Properties.Plan_type.`in`(planTypeList),
                    qb.or(qb.and(ScheduleTaskDao.Properties.Plan_start_time.ge(getStartOfMonth()),
                            ScheduleTaskDao.Properties.Plan_start_time.lt(getEndOfMonth()),
                            ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis())),
                            qb.and(ScheduleTaskDao.Properties.Plan_end_time.ge(getStartOfMonth()),
                                    ScheduleTaskDao.Properties.Plan_end_time.lt(getEndOfMonth()),
                                    ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis())),
                            qb.and(ScheduleTaskDao.Properties.Plan_start_time.lt(getStartOfMonth()),
                                    ScheduleTaskDao.Properties.Plan_end_time.gt(getEndOfMonth()),
                                    ScheduleTaskDao.Properties.Plan_end_time.ge(ServerTimeHelper.getServerTimeMillis())))))
}

// 本月任务总数
fun countTasksStartingSoon(projectId: Long, planTypeList: List<Int>): Int {
    return findTasksStartingSoon(projectId, planTypeList)?.size ?: 0
}

/**
 * Records progress on the task found by project and task_id; returns null without writing when
 * none matches.
 */
fun updateTaskProgress(projectId: Long, taskId: Long, progress: Int): ScheduleTask? {
    val scheduleTask = findTaskById(projectId, taskId)
    if (scheduleTask != null) {
        // While the stored progress is 0, real_start_time becomes the earlier of plan start and
        // server time. With plan start 1000, it becomes 1000 if now is 1500, and 800 if now is
        // 800. A call passing progress 0 keeps the value at 0, so the next call sets
        // real_start_time again.
        if (scheduleTask.progress_value == 0) {
            scheduleTask.real_start_time =
                if (ServerTimeHelper.getServerTimeMillis() > scheduleTask.plan_start_time)
                    scheduleTask.plan_start_time
                else
                    ServerTimeHelper.getServerTimeMillis()
        }
        scheduleTask.progress_value = progress
        // Only exactly 100 sets status 2 and stamps real_end_time. That moves the task out of the
        // status 0/1 queries and into findFinishedTasks, findTasksFinishedBetween and the
        // candidates of findCompletedTasksWithPrivilege. Lower values never reset the status or
        // the end time.
        if (progress == 100) {
            scheduleTask.status = 2
            scheduleTask.real_end_time = ServerTimeHelper.getServerTimeMillis()
        }
        // A single update after all field changes stores real start, progress, status and end
        // together.
        getScheduleTaskDao().update(scheduleTask)
    }
    return scheduleTask
}
}
