/*
 * Builds the time-sorted check-record list for one project, task and inspection object and passes
 * it to a SafetyTaskRecordView. Online, loadTaskRecordsFiltered fetches the server list,
 * saveRecords stores it, and buildTaskRecords reads the stored data back. Offline or on a failed
 * request, loadTaskRecords builds the same list from local storage on an IO thread. Rows are
 * completed check records plus placeholders for exec tasks still awaiting a catch-up check.
 */
package cn.nordalix.building.presenter

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyExecTaskRecord
import cn.nordalix.building.R
import cn.nordalix.building.biz.service.safety.SafetyExecTaskRecordService
import cn.nordalix.building.biz.service.safety.SafetyRecordService
import cn.nordalix.building.biz.service.safety.SafetyTaskService
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.building.domain.biz.safety.SafetyTaskRecordBO
import cn.nordalix.building.domain.response.safety.CheckRecordListResponse
import cn.nordalix.util.common.DateUtil
import cn.nordalix.util.common.NetworkUtil
import common.base.util.log.Logger
import io.reactivex.ObservableOnSubscribe

/**
 * The view is nullable and mutable so onEvent can detach it; callbacks use view?. and do nothing
 * afterwards.
 */
class CheckRecordPresenterImpl(private val context: Context,
                               private var view: SafetyTaskRecordView?) : SafetyTaskRecordPresenter {
    /**
     * The services are looked up through ARouter once, at construction.
     */
    private val safetyRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)
    private val safetyTaskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyTaskService::class.java)
    private val safetyExecTaskRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyExecTaskRecordService::class.java)

    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun loadTaskRecordsFiltered(groupId: Long, userId: Long, projectId: Long, taskId: Long, inspectionObjectId: Long) {
        view?.showLoading()
        if (NetworkUtil.isNetworkAvailable(context)) {
            SafetyHttpService.getInstance().getRecordListByInspectionObjectTask(
                    groupId,
                    userId,
                    projectId,
                    taskId,
                    inspectionObjectId,
                    io.reactivex.schedulers.Schedulers.io()
            )
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({
                        // This must run first, because buildTaskRecords below reads only the local
                        // services, not the response.
                        saveRecords(it, projectId, taskId, inspectionObjectId)
                        // showError receives the next-check text from formatCheckTime.
                        view?.showError(formatCheckTime(it.next_check_start_time, it.next_check_time))
                        // The list is built on the main thread, since observeOn has already
                        // switched threads.
                        view?.showTaskRecords(buildTaskRecords(projectId, taskId, inspectionObjectId))
                        view?.hideLoading()

                    }, {
                        // A failed request falls back to stored records, shown through
                        // showFilteredTaskRecords.
                        view?.hideLoading()
                        loadTaskRecords(projectId, taskId, inspectionObjectId)
                        Logger.error(it.message)
                    })
        } else {
            view?.hideLoading()
            loadTaskRecords(projectId, taskId, inspectionObjectId)
        }
    }

    /**
     * Stores every record from every exec task, then one SafetyExecTaskRecord holding the next
     * check window and the ids of exec tasks flagged for replenishment. A null exec_tasks saves an
     * empty list and leaves the ids null.
     */
    private fun saveRecords(it: CheckRecordListResponse, projectId: Long, taskId: Long, inspectionObjectId: Long) {
        val allLatestRecords = ArrayList<SafetyCheckRecord>()
        it.exec_tasks?.forEach {
            if (it.records?.isNotEmpty() == true) {
                it.records.forEach {
                    // Times are converted from seconds to milliseconds in place, before saving.
                    it.check_at = DateUtil.secondsToMillis(it.check_at)
                    it.time_out_value = DateUtil.secondsToMillis(it.time_out_value)
                }
                allLatestRecords.addAll(it.records)
            }
        }
        safetyRecordService.saveRecords(allLatestRecords)

        val execTaskRecord = SafetyExecTaskRecord()

        // Only flagged exec tasks are kept; those without a stored record later become catch-up
        // rows in buildTaskRecords.
        val ids = it.exec_tasks?.filter { it.isIs_need_to_replenish }?.map { it.id }
        execTaskRecord.next_check_start_time = DateUtil.secondsToMillis(it.next_check_start_time)
        execTaskRecord.next_check_time = DateUtil.secondsToMillis(it.next_check_time)
        execTaskRecord.inspection_object_id = inspectionObjectId
        execTaskRecord.exec_task_ids = ids as ArrayList<Long>?
        execTaskRecord.task_id = taskId
        execTaskRecord.project_id = projectId
        safetyExecTaskRecordService.saveRecord(execTaskRecord)
    }

    /**
     * Reads local data on an IO thread; any failure shows "-" and an empty list.
     */
    @SuppressLint("CheckResult")
    override fun loadTaskRecords(projectId: Long, taskId: Long, inspectionObjectId: Long) {
        io.reactivex.Observable.create(ObservableOnSubscribe<java.util.ArrayList<SafetyTaskRecordBO>> {
            val records = buildTaskRecords(projectId, taskId, inspectionObjectId)
            it.onNext(records)
            it.onComplete()
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ records ->
                    view?.showFilteredTaskRecords(records)
                }, {
                    view?.showError("-")
                    view?.showFilteredTaskRecords(ArrayList())
                    it.printStackTrace()
                })
    }

    /**
     * Makes one row per stored record (item type 1) and one per pending catch-up exec task (item
     * type 2), with the newest sortTime first.
     */
    private fun buildTaskRecords(projectId: Long, taskId: Long, inspectionObjectId: Long): ArrayList<SafetyTaskRecordBO> {
        val records = ArrayList<SafetyTaskRecordBO>()

        // 正常项
        val safetyCheckRecords = safetyRecordService.listRecords(projectId, taskId, inspectionObjectId)
        safetyCheckRecords.forEach {
            val safetyTaskRecordBO = SafetyTaskRecordBO()
            safetyTaskRecordBO.checkRecord = it
            // A time_out_value of 0 sorts by check_at, already in milliseconds; otherwise it sorts
            // by check_end_time converted from seconds, or by 0 (last) when that is missing.
            safetyTaskRecordBO.sortTime = if (it.time_out_value == 0L) {
                it.check_at
            } else {
                if (it.check_end_time != null) DateUtil.secondsToMillis(it.check_end_time) else 0L
            }
            safetyTaskRecordBO.check_start_time = it.check_start_time ?: 0L
            safetyTaskRecordBO.check_end_time = it.check_end_time ?: 0L
            safetyTaskRecordBO.setmItemType(1)
            records.add(safetyTaskRecordBO)
        }
        val task = safetyTaskService.getTask(taskId)
        // Frequency 1 skips catch-up rows. A null task passes here but adds none, since the loop
        // also requires the task.
        if (task == null || task.frequency != 1) {
            // 补查项
            val execTaskRecord = safetyExecTaskRecordService.findRecord(projectId, taskId, inspectionObjectId)
            execTaskRecord?.exec_task_ids?.forEach {
                // An id gets a row only if no stored record has it and the task lists it: ids [5,
                // 7] with a record for 5 yield a row for 7 only.
                if (safetyCheckRecords.filter { ckr -> ckr.exec_task_id == it }.isEmpty() && task != null) {
                    val execTask = task.exec_tasks?.find { et ->
                        et.id == it
                    }
                    if (execTask != null) {
                        val safetyTaskRecordBO = SafetyTaskRecordBO()
                        safetyTaskRecordBO.check_start_time = execTask.check_start_time
                        safetyTaskRecordBO.check_end_time = execTask.check_end_time
                        safetyTaskRecordBO.exec_task_id = execTask.id
                        safetyTaskRecordBO.sortTime = DateUtil.secondsToMillis(execTask.check_end_time)
                        safetyTaskRecordBO.setmItemType(2)
                        records.add(safetyTaskRecordBO)
                    }
                }
            }
        }

        // The order is descending: sortTimes 1000, 3000, 2000 become 3000, 2000, 1000.
        return ArrayList(records.sortedWith(SortTimeComparator()))
    }

    private inner class SortTimeComparator : Comparator<SafetyTaskRecordBO> {
        override fun compare(o1: SafetyTaskRecordBO, o2: SafetyTaskRecordBO): Int {
            // Swapping the arguments gives descending order.
            return compareValues(o2.sortTime, o1.sortTime)
        }
    }

    /**
     * When both times are non-zero they are read as seconds and give the next-check text, with the
     * start as MM/dd and the end as MM/dd HH:mm. If either is 0 the check-finished string is
     * returned.
     */
    private fun formatCheckTime(startTime: Long, endTime: Long): String {
        //格式化执行开始的时间
        return if (startTime != 0L && endTime != 0L) {
            val startDate = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(startTime), "MM/dd")
            val endDate = DateUtil.formatMillisWithPattern(DateUtil.secondsToMillis(endTime), "MM/dd HH:mm")
            val span = String.format(context.resources.getString(R.string.building_safety_check_time), startDate, endDate)
            String.format(context.resources.getString(R.string.building_safety_next_check_time), span)
        } else {
            context.resources.getString(R.string.building_safety_check_finish)
        }

    }
}
