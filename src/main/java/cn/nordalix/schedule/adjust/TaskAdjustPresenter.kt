/*
 * Lets a user move a schedule task's start and end dates and works out how that move spreads
 * through the project. Task lists and a visible date range are loaded for the chosen schedule
 * type, and each edit is validated and propagated on a worker thread before results are posted to
 * the view on the UI thread. adjustTask drains the checkList queue. validateRelations handles one
 * queued task: it checks predecessor relations, widens the parent, and pushes later successors,
 * plus their descendants for start pushes, queuing each task it moves. All workday arithmetic uses
 * weekday indices from toTaskDate().workDay - 1 against a configured list of working indices, with
 * one day counted as 86400000 ms. The queue, the counters, childTasks, adjustedTasks and
 * errorMessage are instance state that adjustTask resets at the start of each run and that every
 * call in that run shares.
 */
package cn.nordalix.schedule.adjust

import android.app.Activity
import android.text.TextUtils
import cn.nordalix.bizbase.util.RxBus
import cn.nordalix.bizbase.util.TaskDate
import cn.nordalix.bizbase.util.toTaskDate
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleAdjustTaskLog
import cn.nordalix.bizcore.db.dataobject.schedule.ScheduleTask
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.schedule.R
import cn.nordalix.schedule.entity.CheckTask
import cn.nordalix.schedule.entity.TaskChange
import cn.nordalix.schedule.entity.rxbus.TaskNumChangeEvent
import cn.nordalix.schedule.query.ScheduleTaskQuery
import cn.nordalix.schedule.query.getDaysBetween
import cn.nordalix.schedule.query.getFormattedString
import cn.nordalix.schedule.query.getStringOrEmpty
import cn.nordalix.schedule.workbench.service.ScheduleConfigService
import cn.nordalix.schedule.workbench.service.ScheduleTaskAdjustLogService
import cn.nordalix.schedule.workbench.service.ScheduleTaskRelationService
import cn.nordalix.util.common.DateUtil
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.disposables.Disposable
import java.util.UUID

/**
 * scheduleType selects the query that onProjectSelected runs: 11, 22, 33 or 44, with any other
 * value giving an empty list.
 */
class TaskAdjustPresenter(private val activity: Activity?, private val projectId: Long, private val view: TaskListView, private val scheduleType: Int) :
        TaskAdjustView {

    /**
     * Set by showAdjustDialog and disposed by refreshView; a second showAdjustDialog call replaces
     * the reference.
     */
    private var subscription: Disposable? = null
    /**
     * Filled by onProjectSelected on a worker thread and handed to the view; adjustTaskTime writes
     * new change times into these same objects.
     */
    private val taskChanges = arrayListOf<TaskChange>() //有哪些变更
    /**
     * Used as a FIFO queue by adjustTask: entries are appended at the end, and the head is removed
     * only after validateRelations returns 0.
     */
    private val checkList = arrayListOf<CheckTask>() //循环堆栈， 便于递归用
    /**
     * Counts validateRelations calls per task id within one run, which bounds the loop when
     * relations keep requeuing the same task.
     */
    private val adjustTimes = hashMapOf<Long, Int>() //记录工作项调整次数
    /**
     * Appended to by collectTasksInRange and cleared only when adjustTask starts a run, so it
     * keeps every descendant collected earlier in the same run.
     */
    private val childTasks = arrayListOf<ScheduleTask>() //子工作项列表
    /**
     * The first entry is always the edited task. validateRelations looks tasks up here by id, so a
     * task must be added here before it is queued.
     */
    private val adjustedTasks = arrayListOf<TaskChange>() //已调整的工作项列表
    /**
     * Cleared by adjustTaskTime before each run, set by the failing step, and shown to the user
     * when adjustTask returns nonzero.
     */
    private var errorMessage = ""

    private val relationService: ScheduleTaskRelationService
    private val adjustLogService: ScheduleTaskAdjustLogService
    private val configService: ScheduleConfigService

    init {
        view.onResult(this)

        relationService = ARouter.getInstance().navigation(ScheduleTaskRelationService::class.java)
        adjustLogService = ARouter.getInstance().navigation(ScheduleTaskAdjustLogService::class.java)
        configService = ARouter.getInstance().navigation(ScheduleConfigService::class.java)

        // adjustTaskTime later calls checkLog and saveLog on this service after each successful
        // adjustment.
        adjustLogService.initialize()
    }

    fun getActivity(): Activity? {
        return activity
    }

    /**
     * Returns end unchanged when it is already at or after time. Otherwise it puts end's time of
     * day on time's date, with days taken as UTC by modulo 86400000. If that lands before time, it
     * goes one workday further. Example: end at 09:00 on day D and time at 15:00 on day D+2 give
     * 09:00 on D+2; that is earlier than 15:00, so the result is 09:00 on the next workday.
     */
    private fun alignForward(end: Long, time: Long, workDays: List<Int>): Long {
        if (end >= time) return end
        val newTime = time - time % 86400000L + end % 86400000L
        return if (newTime < time) addWorkdays(newTime, 1, workDays) else newTime
    }

    /**
     * Parses the configured month plan source, or the default resource string when it is null or
     * empty, as a comma list of integers. Entries are trimmed and blank ones skipped; a
     * non-numeric entry makes toInt throw NumberFormatException.
     */
    private fun getMonthPlanDays(): List<Int> {
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        val monthPlanSource = config?.monthPlanSource ?: ""
        val defaultSource = if (TextUtils.isEmpty(monthPlanSource))
            getStringOrEmpty(R.string.schedule_default_plan_source, getActivity()) else monthPlanSource
        val monthDays = arrayListOf<Int>()
        val defaultDays = defaultSource.split(",")
        for (i in defaultDays.indices) {
            val entry = defaultDays[i].trim()
            if (entry.isNotEmpty()) {
                monthDays.add(entry.toInt())
            }
        }
        return monthDays
    }

    /**
     * Same parsing as getMonthPlanDays, applied to weekPlanSource with the same default resource.
     */
    private fun getWeekPlanDays(): List<Int> {
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        val weekPlanSource = config?.weekPlanSource ?: ""
        val defaultSource = if (TextUtils.isEmpty(weekPlanSource))
            getStringOrEmpty(R.string.schedule_default_plan_source, getActivity()) else weekPlanSource
        val weekDays = arrayListOf<Int>()
        val defaultDays = defaultSource.split(",")
        for (i in defaultDays.indices) {
            val entry = defaultDays[i].trim()
            if (entry.isNotEmpty()) {
                weekDays.add(entry.toInt())
            }
        }
        return weekDays
    }

    /**
     * Returns the working weekday indices that every workday helper compares with
     * toTaskDate().workDay - 1. The list must be ascending, since addWorkdaysForward and
     * addWorkdaysBackward treat positions in it as day order. Entries are neither trimmed nor
     * skipped, so a space or an empty entry makes toInt throw.
     */
    private fun getWorkDays(): List<Int> {
        val config = configService.getScheduleConfig(projectId, UserPreferences.getInstance().userId)
        var defaultSource = config?.workDay
            ?: getStringOrEmpty(R.string.default_workday, getActivity())
        if (TextUtils.isEmpty(defaultSource)) {
            defaultSource = getStringOrEmpty(R.string.default_workday, getActivity())
        }
        var workDays = arrayListOf<Int>()
        val defaultDays = defaultSource.split(",")
        for (i in defaultDays.indices) {
            workDays.add(defaultDays[i].toInt())
        }
        return workDays.toList()
    }

    /**
     * Mirror of alignForward. It keeps start if it is already at or before time. Otherwise it puts
     * start's time of day on time's UTC date and steps back one workday if that is later than
     * time.
     */
    private fun alignBackward(start: Long, time: Long, workDays: List<Int>): Long {
        if (start <= time) return start
        val newTime = time - time % 86400000L + start % 86400000L
        return if (newTime > time) addWorkdays(newTime, -1, workDays) else newTime
    }

    /**
     * Counts workDays working days inclusive of the start day, so 1 returns time itself, and
     * returns the timestamp of the last of them. If the start is not a working day, it sets
     * errorMessage and returns -1.
     */
    private fun addWorkdaysForward(time: Long, workDays: Int, workingDays: List<Int>): Long {
        val start = time.toTaskDate().workDay - 1
        if (!workingDays.contains(start)) {
            //TODO 在LOG中记录下来
            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_not_in_Workday, getActivity())
            return -1
        }

        var weekWorkdayCount = workingDays.size
        val startDayIndex = workingDays.indexOf(start)
        //目标日仍在本周的工作日内
        if (startDayIndex + workDays <= weekWorkdayCount) {
            // Example with working days [0,1,2,3,4]: start 1 (index 1) and workDays 3 give offset
            // 3, so the result is two days later, on weekday 3.
            val offset = workDays + startDayIndex - 1
            return time + (workingDays[offset] - start) * 86400000L
        }
        //可用时间在这周和后几周中
        var distance = 0L
        // minusTime is the count still needed after the rest of this week is used. Each whole week
        // adds 7 days, and leftDays picks the weekday in the final week. Example with [0..4]:
        // start 3 and workDays 5 give minusTime 3 and no whole week; leftDays 3 adds 2 days.
        val minusTime = workDays - (weekWorkdayCount - startDayIndex)
        distance += minusTime / weekWorkdayCount * 7 * 86400000L
        val leftDays = minusTime % weekWorkdayCount
        //起始日在已经超出所剩工作日向前一周的一个工作日
        if (leftDays > 0) {
            distance += workingDays[leftDays - 1] * 86400000L
        } else {
            //起始日在已经超出所剩工作日向前一周的一个非工作日
            distance -= (7 - workingDays[weekWorkdayCount - 1]) * 86400000L
        }
        // The (7 - start) term reaches the next week, so the example above totals 2 + 4 = 6 days
        // and ends on weekday 2. When leftDays is 0, the branch above backs off the trailing
        // non-working days instead: start 3 and workDays 7 give 7 - 3 + 4 = 8 days, ending on
        // weekday 4.
        distance += (7 - start) * 86400000L
        return time + distance
    }

    /**
     * Backward mirror. It counts workDays working days ending on time, inclusive, and returns the
     * earliest of them; a start that is not a working day sets errorMessage and returns -1.
     * Example with [0..4]: start 3 and workDays 2 give offset 2, one day earlier.
     */
    private fun addWorkdaysBackward(time: Long, workDays: Int, workingDays: List<Int>): Long {
        val start = time.toTaskDate().workDay - 1
        if (!workingDays.contains(start)) {
            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_not_in_Workday, getActivity())
            return -1
        }
        val weekWorkdayCount = workingDays.size
        val startDayIndex = workingDays.indexOf(start)
        //起始日还有足够的工作日
        if (startDayIndex + 1 >= workDays) {
            val offset = startDayIndex + 1 - workDays
            return time - (start - workingDays[offset]) * 86400000L
        }
        //可用时间在这周和前几周中
        var distance = 0L
        // Example with [0..4]: start 1 and workDays 4 leave minusTime 2. leftDays 2 adds 7 - 3 = 4
        // days, and the start term adds 1, so the result is 5 days back, on weekday 3 of the
        // previous week. With leftDays 0, the first working index is subtracted instead.
        val minusTime = workDays - (startDayIndex + 1)
        distance += minusTime / weekWorkdayCount * 7 * 86400000L
        val leftDays = minusTime % weekWorkdayCount
        //起始日在已经超出所剩工作日向后一周的一个工作日
        if (leftDays > 0) {
            distance += (7 - workingDays[weekWorkdayCount - leftDays]) * 86400000L
        } else {
            //起始日在已经超出所剩工作日向后一周的一个非工作日
            distance -= workingDays[0] * 86400000L
        }
        distance += start * 86400000L
        return time - distance
    }

    /**
     * Clears the list, then queries tasks on a new thread, where the plan-day lists are also read
     * from the config service. The view gets the list on the UI thread, while showDateRange runs
     * on the worker and posts its dates separately.
     */
    override fun onProjectSelected(time: Long) {
        view.refreshList()
        taskChanges.clear()
        Thread {
            val tasks: List<ScheduleTask>? = when (scheduleType) {
                11 -> ScheduleTaskQuery.findWeekAndMonthTasks(time, getWeekPlanDays(), getMonthPlanDays())
                22 -> ScheduleTaskQuery.findNextWeekTasks(time, getWeekPlanDays(), getMonthPlanDays())
                33 -> ScheduleTaskQuery.findWeekAndMonthTasksEndingNextWeek(time, getWeekPlanDays(), getMonthPlanDays())
                44 -> ScheduleTaskQuery.findThisMonthPlanTasks(time, getWeekPlanDays(), getMonthPlanDays())
                else -> arrayListOf()
            }
            tasks?.forEach {
                taskChanges.add(TaskChange(it))
            }
            getActivity()?.runOnUiThread {
                view.showEmpty()
                view.showChanges(taskChanges)
            }
            showDateRange(taskChanges)
        }.start()
    }

    /**
     * Finds the earliest start and latest end over both the changed and the planned times, then
     * builds one TaskDate per day from the start of the first day and posts the dates to the view.
     * Zero start times count as unset. For the first item, though, a zero plan start is still
     * taken when the change start is zero or not earlier.
     */
    fun showDateRange(taskChangeList: List<TaskChange>) {
        val changeItemCount = taskChangeList.size
        var changeStartTime = 0L
        var changeEndTime = 0L
        for (i in 0 until changeItemCount) {
            var changeStart = taskChangeList[i].change_start_time
            var changeEnd = taskChangeList[i].change_end_time
            var planStartTime = taskChangeList[i].task.plan_start_time
            val planEndTime = taskChangeList[i].task.plan_end_time
            if (i == 0) {
                if (changeStart < planStartTime && changeStart != 0L) {
                    changeStartTime = changeStart
                } else {
                    changeStartTime = planStartTime
                }
                if (planEndTime > changeEnd) {
                    changeEndTime = planEndTime
                } else {
                    changeEndTime = changeEnd
                }
            } else {
                if (changeStart != 0L && changeStart < changeStartTime) {
                    changeStartTime = taskChangeList[i].change_start_time
                }

                if (planStartTime != 0L && planStartTime < changeStartTime) {
                    changeStartTime = planStartTime
                }

                if (changeEnd > changeEndTime) {
                    changeEndTime = changeEnd
                }

                if (planEndTime > changeEndTime) {
                    changeEndTime = planEndTime
                }
            }
        }
        // Caps the strip at 60 days. When capped and the range starts more than 30 days
        // (2592000000 ms) before server time, the strip starts 30 days back instead: a 90-day
        // range that starts 40 days ago shows 30 days ago through 29 days ahead.
        var days = (getDaysBetween(changeEndTime, changeStartTime) + 1).toInt()
        if (days > 60) {
            days = 60
            //最多从30天前开始显示
            if (ServerTimeHelper.getServerTimeMillis() - changeStartTime > 2592000000L) {
                changeStartTime = ServerTimeHelper.getServerTimeMillis() - 2592000000L
            }
        }
        val start = DateUtil.getStartOfDayMillis(changeStartTime).toTaskDate()
        val dates = arrayListOf<TaskDate>()
        for (i in 0 until days) {
            dates.add((start.timestamp + i * 86400000L).toTaskDate())
        }

        getActivity()?.runOnUiThread {
            view.showDates(dates)
        }
    }

    /**
     * Forwards every TaskNumChangeEvent on the bus to the view until refreshView disposes the
     * subscription; errors are only printed.
     */
    override fun showAdjustDialog() {
        subscription = RxBus.getInstance().toObservable(TaskNumChangeEvent::class.java)
                .subscribe({
                    view.onTaskNumChanged(it)
                }, {
                    it.printStackTrace()
                })
    }

    /**
     * Runs adjustTask on a worker thread with preTime as the new start and nextTime as the new
     * end. On success it copies the times collected in adjustedTasks into matching taskChanges
     * entries, refreshes the list and date strip, previews successor shifts and writes a log
     * entry.
     */
    override fun adjustTaskTime(taskChange: TaskChange, change: TaskChange?, preTime: Long, nextTime: Long) {
        view.refreshList()
        Thread {
            errorMessage = ""
            val adjustResult = adjustTask(taskChange.task.task_id, preTime, nextTime)
            if (adjustResult == 0) {
                // Only tasks already listed in taskChanges receive new change times; other
                // adjusted tasks are not added to the view.
                for (item in adjustedTasks) {
                    for (task in taskChanges) {
                        if (task.task.task_id == item.task.task_id) {
                            task.change_start_time = item.change_start_time
                            task.change_end_time = item.change_end_time
                        }
                    }
                }
                getActivity()?.runOnUiThread {
                    view.showChanges(taskChanges)
                    view.showEmpty()
                }

                showDateRange(taskChanges)
                calculateRelatedTasks(taskChange)

                val adjustLog = ScheduleAdjustTaskLog()
                adjustLog.uid = UUID.randomUUID().toString()
                adjustLog.task_id = taskChange.task.task_id
                // The log stores the new times in seconds, while update_time stays in server-time
                // milliseconds.
                adjustLog.new_start_time = preTime / 1000
                adjustLog.new_end_time = nextTime / 1000
                adjustLog.update_time = ServerTimeHelper.getServerTimeMillis()
                val logResult = adjustLogService.checkLog(adjustLog)
                if (logResult != 0) {
                    adjustLogService.saveLog(adjustLog)
                }
            } else {
                getActivity()?.runOnUiThread {
                    view.showError(errorMessage)
                }
                view.showEmpty()
            }
        }.start()
    }

    /**
     * Disposes the event subscription made by showAdjustDialog if it is still live.
     */
    override fun refreshView() {
        if (subscription != null && !subscription!!.isDisposed) {
            subscription?.dispose()
        }
    }

    /**
     * Previews how the direct successors of the edited task would move. The start and end day
     * differences between change and plan times are applied to each successor's plan dates, and
     * the other end is recomputed from its duration in workdays. Only successors whose start or
     * end differs from the day-truncated plan are posted to the view. The relation offset is not
     * used here, unlike in validateRelations.
     */
    fun calculateRelatedTasks(taskChange: TaskChange) {
        val workingDays = getWorkDays()

        val startPreDays = getDaysBetween(taskChange.change_start_time, taskChange.task.plan_start_time)
        val endPreDays = getDaysBetween(taskChange.change_end_time, taskChange.task.plan_end_time)
        val taskChangeList = arrayListOf<TaskChange>()
        val relationTaskList = relationService.getNextRelations(projectId, taskChange.task.task_id)
        relationTaskList.forEach {
            val task = ScheduleTaskQuery.findTaskById(projectId, it.task_id)
            if (task != null) {
                val data = TaskChange(task)
                //原始时间
                val old = task.plan_start_time
                val oldEnd = task.plan_end_time
                var newStart = old
                var newEnd = oldEnd
                // FF and FS apply only when the edited task has a change end time; SF and SS need
                // a change start time.
                when (it.relation) {
                    "FF" -> if (taskChange.change_end_time != 0L) {
                        // FF and SF shift the end, then put the start duration working days back,
                        // counting the end day. If the new end is not a working day,
                        // addWorkdaysBackward returns -1 and the old start is kept.
                        newEnd = DateUtil.getStartOfDayMillis(task.plan_end_time + endPreDays * 86400000L)
                        newStart = addWorkdaysBackward(newEnd, task.duration, workingDays)
                        if (newStart == -1L) {
                            newStart = old
                        }
                    }
                    "FS" -> if (taskChange.change_end_time != 0L) {
                        // FS and SS shift the start, then put the end duration - 1 workdays later,
                        // so the span covers duration working days including the start; a duration
                        // of 1 leaves the end on the start day.
                        newStart = DateUtil.getStartOfDayMillis(task.plan_start_time + startPreDays * 86400000L)
                        newEnd = addWorkdays(newStart, task.duration - 1, workingDays)
                        if (newEnd == -1L) {
                            newEnd = oldEnd
                        }
                    }
                    "SF" -> if (taskChange.change_start_time != 0L) {
                        newEnd = DateUtil.getStartOfDayMillis(task.plan_end_time + endPreDays * 86400000L)
                        newStart = addWorkdaysBackward(newEnd, task.duration, workingDays)
                        if (newStart == -1L) {
                            newStart = old
                        }
                    }
                    "SS" -> if (taskChange.change_start_time != 0L) {
                        newStart = DateUtil.getStartOfDayMillis(task.plan_start_time + startPreDays * 86400000L)
                        newEnd = addWorkdays(newStart, task.duration - 1, workingDays)
                        if (newEnd == -1L) {
                            newEnd = oldEnd
                        }
                    }
                }
                data.effect_start_time = newStart
                data.effect_end_time = newEnd
                // The effect times are computed at start of day, so they are compared with
                // day-truncated plan times.
                if (DateUtil.getStartOfDayMillis(data.task.plan_start_time) != data.effect_start_time ||
                        DateUtil.getStartOfDayMillis(data.task.plan_end_time) != data.effect_end_time) {
                    taskChangeList.add(data)
                }
            }
        }

        getActivity()?.runOnUiThread {
            view.showTaskChanges(taskChangeList, taskChange)
            view.showEmpty()
        }
    }

    /**
     * Handles one queued task. It fails if a predecessor relation, with its offset in workdays,
     * would place the task earlier than the given times. It widens the parent to cover those times
     * and pushes any successor that the relation puts later. Every queued task is checked against
     * the _startTime and _endTime that adjustTask passes for the edited task. Returns 0 to
     * continue or -1 to stop the run.
     */
    private fun validateRelations(changeId: Long, deviation: Long, _startTime: Long, _endTime: Long): Int {
        val workDays = getWorkDays()

        var taskChange: TaskChange? = null
        // The task must already be in adjustedTasks; only the first match by id is used.
        val aheadTaskList = adjustedTasks.filter { it.task.task_id == changeId }
        if (aheadTaskList.isNotEmpty()) {
            taskChange = aheadTaskList[0]
        }

        if (taskChange == null) {
            errorMessage = getFormattedString(R.string.schedule_adjust_task_error_task_no_exist, getActivity(), changeId)
            return -1
        }

        val pre_relations = relationService.getPreRelations(projectId, taskChange.task.task_id)
        if (pre_relations != null) {
            for (relation in pre_relations) {
                val task = ScheduleTaskQuery.findTaskById(projectId, relation.pre_task_id) ?: continue
                // For each predecessor, the first letter of the relation picks its start or
                // finish, plus offset workdays, and the second letter picks which new time must
                // not be earlier. An unknown relation fails the whole run.
                when (relation.relation) {
                    "SS" -> {
                        val preTime = addWorkdays(task.plan_start_time, relation.offset, workDays)
                        if (preTime > _startTime) {
                            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_conflict_pre, getActivity())
                            return -1
                        }
                    }
                    "SF" -> {
                        val preTime = addWorkdays(task.plan_start_time, relation.offset, workDays)
                        if (preTime > _endTime) {
                            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_conflict_pre, getActivity())
                            return -1
                        }
                    }
                    "FS" -> {
                        val preTime = addWorkdays(task.plan_end_time, relation.offset, workDays)
                        if (preTime > _startTime) {
                            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_conflict_pre, getActivity())
                            return -1
                        }
                    }
                    "FF" -> {
                        val preTime = addWorkdays(task.plan_end_time, relation.offset, workDays)
                        if (preTime > _endTime) {
                            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_conflict_pre, getActivity())
                            return -1
                        }
                    }
                    else -> {
                        errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_relation_error, getActivity())
                        return -1
                    }
                }
            }
        }

        // A parent that does not span the new times is stretched with alignBackward or
        // alignForward, which keep its own time of day. The parent is queued with deviation 0, so
        // its own relations are checked later.
        if (taskChange.task.parent_task_id != 0L) {
            val parentTask = ScheduleTaskQuery.findTaskById(projectId, taskChange.task.parent_task_id)

            var last = false
            if (parentTask != null) {
                if (parentTask.plan_start_time > _startTime) {
                    parentTask.plan_start_time = alignBackward(parentTask.plan_start_time, _startTime, workDays)
                    last = true
                }
                if (parentTask.plan_end_time < _endTime) {
                    parentTask.plan_end_time = alignForward(parentTask.plan_end_time, _endTime, workDays)
                    last = true
                }
                if (last) {
                    adjustedTasks.add(TaskChange(parentTask))
                    checkList.add(CheckTask(parentTask.task_id, 0L))
                }
            }
        }

        val next_relations = relationService.getNextRelations(projectId, taskChange.task.task_id)
        for (relationTask in next_relations) {
            // The relation is read as two letters. A string shorter than two characters makes the
            // index throw, which adjustTask's catch reports as the default error. An unknown first
            // letter returns -1 without setting a message.
            val relations = relationTask.relation.toCharArray()

            val task = ScheduleTaskQuery.findTaskById(projectId, relationTask.task_id) ?: continue
            val relatedTime = when (relations[0]) {
                'S' -> addWorkdays(_startTime, relationTask.offset, workDays)
                'F' -> addWorkdays(_endTime, relationTask.offset, workDays)
                else -> return -1
            }

            // result 1 means the successor's start moved, 2 means only its end moved, and 0 means
            // it already satisfies the relation. A task with status above 1 cannot be moved and
            // fails the run.
            val result = when (relations[1]) {
                'S' -> if (relatedTime > task.plan_start_time) {
                    if (task.status > 1) {
                        errorMessage = getFormattedString(R.string.schedule_adjust_task_error_complete, getActivity(),
                                task.task_name)
                        return -1
                    }
                    val newStart = alignForward(task.plan_start_time, relatedTime, workDays)
                    // span is the workday distance moved. countWorkdays counts both ends, so
                    // moving from weekday 1 to weekday 3 in the same week counts 3 and gives span
                    // 2.
                    val span = countWorkdays(task.plan_start_time, newStart, workDays) - 1
                    // A start push moves the task and its collected descendants by the same number
                    // of workdays, and those are then queued too.
                    task.plan_start_time = newStart
                    task.plan_end_time = addWorkdays(task.plan_end_time, span.toInt(), workDays)
                    shiftTasks(task, span.toInt(), workDays)
                    1
                } else 0
                'F' -> if (relatedTime > task.plan_end_time) {
                    if (task.status > 1) {
                        errorMessage = getFormattedString(R.string.schedule_adjust_task_error_complete, getActivity(),
                                task.task_name)
                        return -1
                    }
                    val newEnd = alignForward(task.plan_end_time, relatedTime, workDays)
                    // An end push keeps the start and grows duration by the same workday span.
                    val span = (countWorkdays(task.plan_end_time, newEnd, workDays) - 1).toInt()
                    task.duration = task.duration + span
                    task.plan_end_time = newEnd
                    2
                } else 0
                else -> 0
            }
            if (result > 0) {
                adjustedTasks.add(TaskChange(task))
                checkList.add(CheckTask(task.task_id, deviation))
                //开始时间后移时子工作项一起调整
                if (result == 1) {
                    // Queues all of childTasks, which may include descendants collected by earlier
                    // pushes in the same run.
                    for (newTask in childTasks) {
                        adjustedTasks.add(TaskChange(newTask))
                        checkList.add(CheckTask(newTask.task_id, deviation))
                    }
                }
            }
        }
        // times is read before it is incremented, so the 101st validation of the same id in one
        // run fails with the time-over error.
        val times = adjustTimes[changeId] ?: 0
        adjustTimes[changeId] = times + 1
        if (times == 100) {
            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_time_over, getActivity())
            return -1
        }
        return 0
    }

    /**
     * Resets all shared run state, then rejects negative or non-increasing times, a missing task,
     * or a type 2 task whose subtasks would fall outside the new range. After that it drains
     * checkList through validateRelations. An unchanged range succeeds at once, before the status
     * check, so a completed task with identical dates still returns 0.
     */
    private fun adjustTask(changeId: Long, _startTime: Long, _endTime: Long): Int {
        checkList.clear()
        adjustTimes.clear()
        childTasks.clear()
        adjustedTasks.clear()
        if (_startTime < 0 || _endTime < 0 || _startTime >= _endTime) {
            errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_date_error, getActivity())
            return -1
        }

        val task = ScheduleTaskQuery.findTaskById(projectId, changeId)
        if (task == null) {
            errorMessage = getFormattedString(R.string.schedule_adjust_task_error_task_no_exist, getActivity(), changeId)
            return -1
        }
        val workDays = getWorkDays()
        if (task.task_type == 2) {
            val childTaskList = ScheduleTaskQuery.findSubTasks(projectId, task.task_id)
            if (childTaskList != null) {
                if (!childTaskList.all { it.plan_start_time >= _startTime && it.plan_end_time <= _endTime }) {
                    errorMessage = getStringOrEmpty(R.string.schedule_adjust_task_error_conflict_child, getActivity())
                    return -1
                }
            }
        }

        //如果给定时间与当前时间段完全相同，则不作任何操作
        if (task.plan_start_time == _startTime && task.plan_end_time == _endTime) {
            adjustedTasks.add(TaskChange(task, _startTime, _endTime))
            return 0
        }

        //工作项已完成时不可调整
        if (task.status > 1) {
            errorMessage = getFormattedString(R.string.schedule_adjust_task_error_complete, getActivity(),
                    task.task_name)
            return -1
        }

        try {
            adjustedTasks.add(TaskChange(task, _startTime, _endTime))
            // The edited task is queued first, with its new length in workdays as deviation;
            // validateRelations only forwards that value to the tasks it queues.
            checkList.add(CheckTask(task.task_id, countWorkdays(_startTime, _endTime, workDays)))
            while (checkList.size > 0) {
                // Always processes the head and removes it only after a 0 result; a failure
                // returns at once, leaving the queue for the next run's clear.
                val checkTask = checkList.get(0)
                val changeResult = validateRelations(checkTask.task_id, checkTask.deviation, _startTime,
                        _endTime)
                if (changeResult != 0) {
                    return changeResult
                }
                checkList.remove(checkTask)
            }
        } catch (e: Exception) {
            // Any exception during propagation, such as one from a malformed relation string,
            // becomes the default error naming the edited task.
            errorMessage = getFormattedString(R.string.schedule_adjust_task_error_default_error, getActivity(), task.task_name)
            return -1
        }

        return 0
    }

    /**
     * Depth-first, appends every descendant of parentTaskId to childTasks; the projectId parameter
     * shadows the field.
     */
    private fun collectTasksInRange(projectId: Long, parentTaskId: Long) {
        val childTaskList = ScheduleTaskQuery.findSubTasks(projectId, parentTaskId) ?: return
        childTasks.addAll(childTaskList)
        for (task in childTaskList) {
            collectTasksInRange(projectId, task.task_id)
        }
    }

    /**
     * The weekday index comes from toTaskDate().workDay - 1, the same scheme the workday lists
     * use.
     */
    private fun isWorkday(time: Long, workDays: List<Int>): Boolean {
        return workDays.contains(time.toTaskDate().workDay - 1)
    }

    /**
     * Moves days working days from startTime. On a working day, a positive count asks
     * addWorkdaysForward for days + 1 inclusive days, so 1 means the next working day. On a
     * non-working day it first steps to the next working day, which then counts as the first.
     * Negative counts mirror this backward, and 0 returns startTime unchanged, even on a
     * non-working day. Example with [0..4]: weekday 4 and days 1 give 2 inclusive days, landing on
     * weekday 0 three days later.
     */
    private fun addWorkdays(startTime: Long, days: Int, workDays: List<Int>): Long {
        var plusTime = startTime
        var tempStartTime = startTime
        if (days > 0) {
            if (isWorkday(tempStartTime, workDays)) {
                plusTime = addWorkdaysForward(tempStartTime, days + 1, workDays)
            } else {
                do {
                    tempStartTime += 86400000L
                } while (!isWorkday(tempStartTime, workDays))
                plusTime = addWorkdaysForward(tempStartTime, days, workDays)
            }
        } else if (days < 0) {
            if (isWorkday(tempStartTime, workDays)) {
                plusTime = addWorkdaysBackward(tempStartTime, 1 - days, workDays)
            } else {
                do {
                    tempStartTime -= 86400000L
                } while (!isWorkday(tempStartTime, workDays))
                plusTime = addWorkdaysBackward(tempStartTime, 0 - days, workDays)
            }
        }
        return plusTime
    }

    /**
     * Counts working days from startTime to endTime, inclusive of both ends. startTimeStart is the
     * UTC midnight that begins the next week by index. If endTime is before it, both days share a
     * week. Otherwise the count adds the rest of the first week, whole 604800000 ms weeks times
     * the list size, and the days up to end. Example with [0..4]: weekday 3 to weekday 1 of next
     * week gives 2 + 0 + 2 = 4.
     */
    private fun countWorkdays(startTime: Long, endTime: Long, workDays: List<Int>): Long {
        var days = 0L
        val weekdayCount = workDays.size
        val start = startTime.toTaskDate().workDay - 1
        val end = endTime.toTaskDate().workDay - 1
        //起始时间和结束时间在同一周
        val leftDays = 7 - start
        val newTime = startTime + leftDays * 86400000L
        val startTimeStart = newTime - newTime % 86400000L
        if (endTime < startTimeStart) {
            for (i in start..end) {
                if (workDays.contains(i)) {
                    days++
                }
            }
        } else {
            for (i in start..6) {
                if (workDays.contains(i)) {
                    days++
                }
            }
            days += ((endTime - startTimeStart) / 604800000L * weekdayCount).toInt().toLong()
            for (i in 0..end) {
                if (workDays.contains(i)) {
                    days++
                }
            }
        }
        return days
    }

    /**
     * Collects the task's descendants into childTasks, then shifts every entry now held there by
     * widthDays workdays, start and end alike.
     */
    private fun shiftTasks(task: ScheduleTask, widthDays: Int, workDays: List<Int>) {
        collectTasksInRange(projectId, task.task_id)
        for (childTask in childTasks) {
            childTask.plan_start_time = addWorkdays(childTask.plan_start_time, widthDays, workDays)
            childTask.plan_end_time = addWorkdays(childTask.plan_end_time, widthDays, workDays)
        }
    }

}
