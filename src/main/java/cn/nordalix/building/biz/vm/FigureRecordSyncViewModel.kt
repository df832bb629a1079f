/*
 * Builds sync plans for a project's figure records and pages the record list from the server into
 * local storage. pullRecordListOnline runs on an io thread and blocks on latches until the server
 * callbacks, which run on the main thread, release it. The first page also removes uploaded and
 * server-invalidated records and puts records still waiting for upload ahead of the fetched ones.
 * totalPages, currentPage and pageRequestFailed carry the paging state from one call to the next,
 * so a caller resets currentPage to 1 to start over.
 */
package cn.nordalix.building.biz.vm

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.helper.CombineAppHelper
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.building.biz.service.figureprogress.FigureRecordService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.building.domain.condition.RecordFilterCondition
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

class FigureRecordSyncViewModel(application: Application) : AndroidViewModel(application) {

    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)
    private val figureRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FigureRecordService::class.java)
    /**
     * Paging cursor kept across calls. totalPages is replaced by each successful response, and
     * currentPage starts at 1, so the first call also does the page-one cleanup.
     */
    var totalPages = 1
    var currentPage = 1
    /**
     * Written by the loadRecordPage callbacks on the main thread and read by the io worker once
     * the page latch is released.
     */
    private var pageRequestFailed = false

    val teamId
        get() = teamService.currentTeam!!.id

    private fun getProjectTeamId(projectId: Long): Long {
        return projectService.getProjectById(projectId)!!.team_id
    }

    /**
     * The bundle holds the current team, the project, the project's own team and the single
     * category 34. Inside the combine app, MODULE_APP_NAME is set only when a stored module name
     * is non-empty, so the key can be missing. Otherwise it is fixed to "visual_progress".
     */
    fun getSyncPlan(context: Context, projectId: Long): SyncPlan {
        val syncCategoryList = mutableListOf(34)
        val params = Bundle()
        params.putLong("GROUP_ID", teamId)
        params.putLong("PROJECT_ID", projectId)
        params.putLong("TEAM_ID", getProjectTeamId(projectId))
        params.putIntegerArrayList("CATEGORY_CLSES", ArrayList(syncCategoryList))
        if (CombineAppHelper.isInCombineApp(context)) {
            val moduleCategory = SyncPreferences.getInstance().userCurrModuleAppName
            if (!TextUtils.isEmpty(moduleCategory)) {
                params.putString("MODULE_APP_NAME", SyncPreferences.getInstance().userCurrModuleAppName)
            }
        }else {
            params.putString("MODULE_APP_NAME", "visual_progress")
        }
        return SyncPlanFactory.createFigureRecordPlan(projectId, params)
    }

    fun getLegacySyncPlan(context: Context, projectId: Long): SyncPlan {
        val syncCategoryList = mutableListOf(34)
        val params = Bundle()
        params.putLong("GROUP_ID", teamId)
        params.putLong("PROJECT_ID", projectId)
        params.putLong("TEAM_ID", getProjectTeamId(projectId))
        params.putIntegerArrayList("CATEGORY_CLSES", ArrayList(syncCategoryList))
        if (CombineAppHelper.isInCombineApp(context)) {
            val moduleCategory = SyncPreferences.getInstance().userCurrModuleAppName
            if (!TextUtils.isEmpty(moduleCategory)) {
                params.putString("MODULE_APP_NAME", SyncPreferences.getInstance().userCurrModuleAppName)
            }
        }else {
            params.putString("MODULE_APP_NAME", "visual_progress")
        }
        // Same bundle as getSyncPlan; only the factory method differs.
        return SyncPlanFactory.createFigureBasePlan(projectId, params)
    }


    /**
     * Reads local storage only and makes no network call.
     */
    fun findRecords(buildingId: Long, areaId: String?, recordCondition: RecordFilterCondition) = figureRecordService.queryRecords(buildingId, areaId, recordCondition)

    /**
     * Each call returns one page, plus the pending-upload records when it is page one, and hands
     * them to callback on the main thread. For example, with totalPages 3 the fourth call makes no
     * request, returns an empty list and still advances currentPage to 5.
     */
    @SuppressLint("CheckResult")
    fun pullRecordListOnline(buildingId: Long, projectId: Long, areaId: String?, recordCondition: RecordFilterCondition, callback: (list: List<FigureRecord>) -> Unit) {
        // Filled on the io worker with pending records and inside the page success callback. It is
        // read only after emitter.onComplete, when both have finished.
        val tempRecordList = arrayListOf<FigureRecord>()
        var pageFailed = false
        Completable.create { emitter ->
            // 第一页时先加入待上传的记录
            if (currentPage == 1) {
                // 先将已经上传的记录删除
                figureRecordService.deleteUploadedRecords(projectId)
                // Holds the io thread until the invalid-uuid request ends either way, so those
                // deletions happen before the pending records are read.
                val pullIdsLatch = CountDownLatch(1)
                pullRecordIdsOnline(buildingId, projectId, pullIdsLatch)
                pullIdsLatch.await()
                val pendingUploadRecordList = figureRecordService.getPendingUploadRecords(projectId)
                if (pendingUploadRecordList.isNotEmpty()) {
                    tempRecordList.addAll(pendingUploadRecordList)
                }
            }

            // Skips the request once the cursor has passed the last page the server reported.
            if (currentPage <= totalPages) {
                val loadPageLatch = CountDownLatch(1)
                loadRecordPage(buildingId, projectId, areaId, recordCondition, currentPage, loadPageLatch) {
                    if (it.isNotEmpty()) {
                        tempRecordList.addAll(it)
                    }
                }
                // Both the success and the error branch of loadRecordPage count down, so this wait
                // ends in either case.
                loadPageLatch.await()
                // Copies the shared flag into a local so the main-thread subscriber acts on this
                // run's result.
                pageFailed = pageRequestFailed
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    callback(tempRecordList)
                    // Advances only when the page request did not fail, so a failed page is
                    // requested again on the next run.
                    if (!pageFailed) {
                        currentPage += 1
                    }
                }
    }

    @SuppressLint("CheckResult")
    private fun loadRecordPage(buildingId: Long, projectId: Long, areaId: String?, filterCondition: RecordFilterCondition, page: Int, latch: CountDownLatch, onRequestSuccess: (records: List<FigureRecord>) -> Unit) {
        // Fetches one page for the current team, filtered by the condition's time range, category,
        // check item, area, checkers and status.
        FigureHttpService.getInstance().getRecordList(teamId, buildingId, projectId, areaId, filterCondition.start_time,
                filterCondition.end_time, filterCondition.category_key, filterCondition.check_item_key, filterCondition.area_id,
                filterCondition.checker_ids, filterCondition.check_status, 10, page, 1, 0, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The page total from the response bounds the currentPage <= totalPages check
                    // on later calls.
                    totalPages = it.total_page
                    pageRequestFailed = false
                    // Stored locally before the records are handed on to the caller's list.
                    figureRecordService.saveRecords(it.records)
                    onRequestSuccess(it.records)
                    latch.countDown()
                }, {
                    // A failure leaves totalPages and the stored records unchanged. The flag stops
                    // pullRecordListOnline from advancing, so the next call asks for the same
                    // page.
                    pageRequestFailed = true
                    latch.countDown()
                    it.printStackTrace()
                })
    }

    @SuppressLint("CheckResult")
    private fun pullRecordIdsOnline(buildingId: Long, projectId: Long, latch: CountDownLatch) {
        // Fetches the uuids of records the server reports as invalid and deletes them locally. On
        // error the failure is only logged, and the latch is still released so the page load
        // continues.
        FigureHttpService.getInstance().getInvalidRecordUuids(teamId, buildingId, projectId, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    figureRecordService.deleteRecordsByUuids(it)
                    latch.countDown()
                }, {
                    it.printStackTrace()
                    latch.countDown()
                })
    }
}
