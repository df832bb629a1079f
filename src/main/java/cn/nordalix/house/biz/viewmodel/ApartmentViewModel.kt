/*
 * Holds one apartment screen's task, area and role types, and answers issue counts, upload checks
 * and sync requests about them. initData must run before any member that reads task or area,
 * because both are lateinit and throw until it sets them. countIssues counts off the main thread
 * and hands its result to observers through countLiveData. hasUploadableData checks local stores
 * on the caller's thread. buildSyncPlan packs the task, area, team, user and photo-download
 * preferences into a Bundle for a house sync plan.
 */
package cn.nordalix.house.biz.viewmodel

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.entity.condition.CategoryNecessaryLogCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizsync.entity.SyncPlan
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.house.biz.helper.AppointHelper
import cn.nordalix.house.biz.service.CheckLogManager
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.HouseReportService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.category.CategoryNecessaryLogService
import cn.nordalix.house.biz.service.issue.IssueSyncService
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ApartmentViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The services are looked up through ARouter once, when the view model is built, and reused by
     * every call.
     */
    private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskService::class.java)
    private val teamService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java)
    private val areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val issueSyncService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueSyncService::class.java)
    private val categoryNecessaryLogService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryNecessaryLogService::class.java)
    lateinit var task: HouseTask
    lateinit var area: Area
    /**
     * Only initData can replace this list, so countIssues with filterByRole before initData passes
     * an empty list to AppointHelper.buildRoleStatusList.
     */
    var roleTypeList: ArrayList<Int> = ArrayList()
        private set

    /**
     * Holds the latest status-to-count map that countIssues produced; observers see nothing until
     * the first count succeeds.
     */
    val countLiveData: MutableLiveData<Map<Int, Int>> = MutableLiveData()

    /**
     * The area is loaded before the task; if getTaskById returns null, the !! throws
     * NullPointerException and task stays uninitialized.
     */
    fun initData(taskId: Long, areaId: Long, roleTypeList: ArrayList<Int>) {
        area = areaBaseService.getArea(areaId)
        this.task = taskService.getTaskById(taskId)!!
        this.roleTypeList = roleTypeList
    }

    fun getAreaWholePathName(area: Area): String {
        return areaBaseService.getFullName(area)
    }

    /**
     * The apartment screen's title: the area's own name.
     */
    fun getAreaTitle(area: Area): String = area.name

    /**
     * The context must also be a LifecycleOwner, or the cast throws ClassCastException after the
     * loading dialog has already been shown. The count runs on the io scheduler, the result is
     * handled on the main thread, and the stream is bound to that owner's lifecycle.
     */
    fun countIssues(context: Context, filterCondition: IssueFilterCondition, filterByRole: Boolean) {
        LoadingDialog.getInstance().show(context)
        Observable.create<Map<Int, Int>> {
            it.onNext(AppointHelper.countIssuesByStatus(filterCondition, getIssueStatusList(filterCondition, filterByRole), filterByRole))
        }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(context as LifecycleOwner)
                .subscribe({ result ->
                    countLiveData.postValue(result)
                    // The loading dialog is dismissed here after a successful count. The error
                    // callback prints the stack trace and dismisses it too.
                    LoadingDialog.getInstance().dismiss()
                }, { t ->
                    t.printStackTrace()
                    LoadingDialog.getInstance().dismiss()
                })
    }

    /**
     * Checks five local sources for this task and area in a fixed order and returns true at the
     * first non-empty one. It returns false only when all five are empty.
     */
    fun hasUploadableData(): Boolean {
        val houseIssues = issueSyncService.getIssuesByTaskId(task.task_id, area.id)
        if (houseIssues.isNotEmpty()) {//问题
            return true
        }
        val houseTaskLogs = HouseReportService.getInstance()
                .queryReportLogs(task.task_id, area.id)
        if (houseTaskLogs.isNotEmpty()) {
            return true
        }
        val houseMeterRecords = HouseReportService.getInstance()
                .queryMeterRecords(task.task_id, area.id)
        if (houseMeterRecords.isNotEmpty()) {//抄表
            return true
        }
        val uploadedLogs = CheckLogManager.findUploadedLogs(task.task_id, area.id)
        if (uploadedLogs.isNotEmpty()) {
            return true
        }
        // Only category logs marked needUpload are counted, so logs already uploaded do not make
        // this return true.
        val checkItemAssessCondition = CategoryNecessaryLogCondition()
        checkItemAssessCondition.taskId = task.task_id
        checkItemAssessCondition.areaId = area.id
        checkItemAssessCondition.needUpload = true
        val categoryNecessaryLogs = categoryNecessaryLogService.queryLogs(checkItemAssessCondition)
        if (categoryNecessaryLogs.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * With role filtering, approver status is checked for the task when taskId is set, and
     * otherwise for any approval permission in the project. The result and the role types then
     * build the status list. Without role filtering, a fixed list of seven status codes is used.
     */
    private fun getIssueStatusList(condition: IssueFilterCondition, filterByRole: Boolean): List<Int> {
        return if (filterByRole) {
            val isApprover = if (condition.taskId != null) {
                TaskRoleHelper
                        .getInstance()
                        .isApprover(UserPreferences.getInstance().userId, condition.taskId)
            } else {
                TaskRoleHelper
                        .getInstance()
                        .hasAnyApprovePermission(UserPreferences.getInstance().userId, condition.projectId)
            }
            AppointHelper.buildRoleStatusList(this.roleTypeList, isApprover)
        } else {
            listOf(10, 20, 30, 90, 50, 60, 70)
        }
    }

    /**
     * Resolves TeamService again through ARouter rather than reusing the teamService field, and
     * returns the current team's id.
     */
    fun getTeamId(): Long {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TeamService::class.java).getCurrentTeamId()
    }

    /**
     * The plan covers exactly one task and its single category class. If there is no current team,
     * the !! throws NullPointerException.
     */
    fun buildSyncPlan(): SyncPlan {
        val currTeam = teamService.currentTeam
        val roleId = currTeam!!.id
        val houseTaskClses = ArrayList<HouseTask>()
        houseTaskClses.add(task)
        val categoryClassifyIDs = ArrayList<Int>()
        categoryClassifyIDs.add(task.category_cls)
        // The three download settings are read for the user's current module app name.
        val downloadPhotoSetting = SyncPreferences.getInstance().isCombineDownloadPhoto(SyncPreferences.getInstance().userCurrModuleAppName)
        val downloadBeforeThreeMonthSetting = SyncPreferences.getInstance().getCombineDownloadBeforeThreeMonthPhoto(SyncPreferences.getInstance().userCurrModuleAppName)
        val downloadPassAuditSetting = SyncPreferences.getInstance().getCombineDownloadPassAuditPhoto(SyncPreferences.getInstance().userCurrModuleAppName)
        val bundle = Bundle()
        bundle.putLong("PROJECT_ID", task.project_id)
        bundle.putLong("TEAM_ID", roleId)
        bundle.putIntegerArrayList("CATEGORY_CLSES", categoryClassifyIDs)
        bundle.putLong("AREA_ID", area.id)
        bundle.putLong("USER_ID", UserPreferences.getInstance().userId)
        bundle.putBoolean("DOWNLOAD_PHOTO_SETTING", downloadPhotoSetting)
        bundle.putBoolean("DOWNLOAD_BEFORE_THREE_MONTH_SETTING", downloadBeforeThreeMonthSetting)
        bundle.putBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING", downloadPassAuditSetting)
        // MODULE_APP_NAME is left out of the bundle when the name is null or empty, so a reader
        // finds the key absent rather than empty.
        if (!TextUtils.isEmpty(SyncPreferences.getInstance().userCurrModuleAppName)) {
            bundle.putString("MODULE_APP_NAME", SyncPreferences.getInstance().userCurrModuleAppName)
        }
        return SyncPlanFactory.createHousePlan(houseTaskClses, bundle)
    }

    /**
     * True only when the bulletin export status equals 20; a null status gives false.
     */
    val isBulletinExported: Boolean
        get() = task.export_bulletin_status != null && task.export_bulletin_status == 20

    /**
     * A null measure_enabled flag counts as disabled.
     */
    val isMeasureEnabled: Boolean
        get() = task.measure_enabled ?: false

    /**
     * The count runs on the caller's thread, and the limit is inclusive: 100000 issues passes,
     * 100001 fails.
     */
    fun isWithinCountLimit(filterCondition: IssueFilterCondition): Boolean {
        val count = HouseIssueService.getInstance().countIssues(filterCondition)
        return count <= 100000
    }

}
