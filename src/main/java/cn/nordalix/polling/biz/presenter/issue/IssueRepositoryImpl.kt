/*
 * Acts as the data layer for the polling issue screens: it reads categories, areas, users, tasks,
 * issues and their logs from services looked up through ARouter, and it turns stored md5 lists
 * into photo and audio entries for display. The two save paths first build a SaveDescResultBO from
 * the description, photos and audio, then write the issue, mark the task's top category as
 * updated, and finally tell the optional listener to refresh. Once onEvent has cleared the
 * listener, later saves still write their data but no longer trigger a refresh.
 */
package cn.nordalix.polling.biz.presenter.issue

import android.content.Context
import android.text.TextUtils

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.polling.R
import cn.nordalix.polling.biz.helper.PollingRoleHelper
import cn.nordalix.polling.biz.helper.PollingTaskHelper
import cn.nordalix.polling.biz.service.category.TaskTopCategoryService
import cn.nordalix.polling.biz.service.check.CategoryCheckResultService
import cn.nordalix.polling.biz.service.check.CategoryScoreRuleService
import cn.nordalix.polling.biz.service.issue.PollingIssueService
import cn.nordalix.polling.biz.service.task.PollingTaskService
import cn.nordalix.polling.entity.bo.issue.SaveDescBO
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import cn.nordalix.polling.entity.condition.PollingIssueFilterCondition
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.ObjectUtil

import com.nordalix.audiorecordsdk.domain.AudioInfo
import common.base.app.BaseApplication

class IssueRepositoryImpl(private val mContext: Context,
                     private var view: IssueRefreshListener?) : IssueRepository {
    /**
     * Every service is resolved once through ARouter when the repository is built and is shared by
     * all methods of this instance.
     */
    private val issueService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingIssueService::class.java)
    private val taskService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PollingTaskService::class.java)
    private val categoryBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val areaBaseService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
    private val categoryScoreRuleService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryScoreRuleService::class.java)
    private val taskTopCategoryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(TaskTopCategoryService::class.java)
    private val categoryCheckResultService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(CategoryCheckResultService::class.java)
    private val projectService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectService::class.java)


    override fun getCategoryByKey(key: String): Category {
        return categoryBaseService.loadByKey(key)
    }

    override fun getCategoryPathName(categoryKey: String?): String {
        return categoryBaseService.getPathNameByKey(categoryKey)
    }

    override fun getFileResource(md5: String?): FileResource? {
        return fileResourceService.getFileResourceByPath(md5)
    }

    override fun getIssueByUuid(uuid: String): PollingIssue? {
        return issueService.getIssue(uuid)
    }

    /**
     * Drops the listener, so later calls to saveIssueDesc and saveIssueAndDesc skip the
     * view?.onRefresh() step.
     */
    override fun onEvent() {
        this.view = null
    }

    override fun listAreas(projectId: Long): List<Area> {
        // Queries the project's areas, filtered on a father id of 0.
        val condition = AreaFilterCondition()
        condition.projectId = projectId
        condition.fatherId = 0
        return areaBaseService.queryAreas(condition)
    }

    override fun getAreaById(id: Long): Area? {
        return areaBaseService.getArea(id)
    }

    override fun getDisplayPath(userIds: String): String {
        // The ids are parsed into longs, and each user's real_name is joined with ";", in the
        // order the user query returns them.
        val ids = SqlUtils.parseLongIds(userIds)
        return TextUtils.join(";", userService.queryUsersByIds(ids).map { it.real_name })
    }

    override fun getIssueLogs(issueUuid: String): List<PollingIssueLog> {
        // A log is kept if at least one of its description, photo md5 list or audio md5 list is
        // non-empty; logs with all three empty are dropped.
        return issueService.getIssueLogs(issueUuid).filter { !(TextUtils.isEmpty(it.desc) && TextUtils.isEmpty(it.attachment_md5_list) && TextUtils.isEmpty(it.audio_md5_list)) }
    }

    override fun getUserById(userId: Long): User? {
        return userService.getUser(userId)
    }

    override fun getPhotoInfos(issueLog: PollingIssueLog): List<PhotoInfo>? {
        // Returns null instead of an empty list when the log has no photo md5s; a value such as
        // "a,b" is split into ["a", "b"] for the lookup.
        return if (!TextUtils.isEmpty(issueLog.attachment_md5_list)) {
            val md5List = issueLog.attachment_md5_list.split(",")
            fileResourceService.getPhotoInfosByPaths(md5List)
        } else {
            null
        }
    }

    override fun getTask(taskId: Long): PollingTask {
        // The !! throws a NullPointerException when the service returns no task for this id, and
        // updateCheckResultStatus inherits that behaviour.
        return taskService.getTask(taskId) !!
    }

    override fun hasIssueInZone(taskId: Long, categoryKey: String): Boolean {
        // Returns true only when a top category exists for this task and key and its area_flag
        // equals 1; a missing top category gives false.
        taskTopCategoryService.findTopCategory(taskId, categoryKey) ?.let {
            return (it.area_flag == 1)
        }
        return false
    }

    override fun listPhotoPaths(categoryKey: String): List<String>? {
        return categoryScoreRuleService.getRuleCategoryKeys(categoryKey)
    }

    override fun getLocalizedText(areaId: Long?): String {
        return areaBaseService.getFullNameById(areaId)
    }

    /**
     * 保存图片和语音文件记录，并拼接各自的md5字符串
     */
    private fun buildSaveDescResult(bo: SaveDescBO): SaveDescResultBO {
        // Fields for a list that is null or empty are left unset on the result, so the caller
        // receives only the md5 strings for media that was actually supplied.
        val result = SaveDescResultBO()
        result.desc = bo.desc
        val photoInfoList = bo.photoInfoList
        if (!ListUtils.isEmpty(photoInfoList)) {
            // Each photo's md5, path and url are copied into a FileResource before the list is
            // handed to the file resource service.
            val fileResourceList = photoInfoList!!.map { fileInfo ->
                val photo = FileResource()
                photo.md5 = fileInfo.md5
                photo.path = fileInfo.path
                photo.url = fileInfo.url
                photo
            }
            fileResourceService.deleteFileResources(fileResourceList)
            val md5List = photoInfoList.map { it.md5 }
            // Duplicate md5s are removed before joining, so ["a", "b", "a"] becomes "a,b".
            result.photoMd5Str = TextUtils.join(",", md5List.distinct())
        }

        val audioInfoList = bo.audioInfoList
        if (!ListUtils.isEmpty(audioInfoList)) {
            val fileResourceList = audioInfoList!!.map { fileInfo ->
                val audio = FileResource()
                audio.md5 = fileInfo.md5
                audio.path = fileInfo.path
                // Audio entries carry no url, so an empty string is stored for it.
                audio.url = ""
                audio
            }
            fileResourceService.deleteFileResources(fileResourceList)
            val md5List = audioInfoList.map { it.md5 }
            result.audioMd5Str = TextUtils.join(",", md5List.distinct())
        }
        return result
    }

    override fun getIssueTitle(issue: PollingIssue): String {
        return projectService.getProjectName(issue.project_id)
    }

    /**
     * Creates the issue through saveIssue, unlike saveIssueAndDesc, which updates the issue
     * identified by its uuid; both then set the top category's updated flag and refresh the view.
     */
    override fun saveIssueDesc(saveIssueBO: SaveIssueBO, saveDescBO: SaveDescBO) {
        val result = buildSaveDescResult(saveDescBO)
        issueService.saveIssue(saveIssueBO, result)
        taskTopCategoryService.updateUpdatedFlag(saveIssueBO.taskId, saveIssueBO.category.key, true)
        view?.onRefresh()
    }

    override fun saveIssueAndDesc(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescBO: SaveDescBO) {
        val result = buildSaveDescResult(saveDescBO)
        issueService.updateIssue(issueUuid, saveIssueBO, result)
        taskTopCategoryService.updateUpdatedFlag(saveIssueBO.taskId, saveIssueBO.category.key, true)
        view?.onRefresh()
    }

    override fun updateIssueField(taskId: Long, categoryKey: String, issueUuid: String) {
        // The logs are cleared before the check result is re-evaluated, so the issue count used in
        // updateCheckResultStatus reflects the cleared state.
        issueService.clearIssueLogs(issueUuid)
        updateCheckResultStatus(taskId, categoryKey)
    }

    /**
     * 检查结果状态为2且该检查项下已没有问题时，重新保存检查结果
     */
    private fun updateCheckResultStatus(taskId: Long, categoryKey: String) {
        val topHasChildrenRef = taskTopCategoryService.findTopCategory(taskId, categoryKey)
        // A return inside this let exits the whole method; a missing top category also leaves the
        // method without doing anything.
        topHasChildrenRef ?.let {
            // Only top categories with task_type 0 are handled here; any other type leaves the
            // check result unchanged.
            if (it.task_type != 0) {
                return
            }
            val checkResult = categoryCheckResultService.getCategoryCheckResult(taskId, categoryKey)
            if (checkResult == null || checkResult.status != 2) {
                return
            }

            val condition = PollingIssueFilterCondition()
            condition.taskId = taskId
            condition.categoryKey = categoryKey
            // The check result is saved again with the value -1 only when no issues remain for
            // this task and category; otherwise it stays at status 2.
            if (issueService.countIssues(condition) == 0L) {
                val task = getTask(taskId)
                val category = getCategoryByKey(categoryKey)
                categoryCheckResultService.saveCheckResult(task, category, -1)
            }
        }
    }

    /**
     * 类型为30时，判断当前登录用户是否为指定用户
     */
    override fun checkIssueExists(type: Int, ownerId: Long?, repairerIds: String?): Boolean {
        // Any type other than 30 returns false without reading the login preferences.
        if (type == 30) {
            val loginInfo = UserPreferences.getInstance()
            return ObjectUtil.isEqual(loginInfo.userId, ownerId)
        }
        return false
    }

    /**
     * 类型为50时，判断角色列表是否具备相应角色
     */
    override fun checkPermission(type: Int, roleList: List<Int>): Boolean {
        // Returns true only for type 50 when the role list contains a supervisor or checker role;
        // any other type gives false.
        return type == 50 && (PollingRoleHelper.isSupervisor(roleList) || PollingRoleHelper.isChecker(roleList))
    }

    override fun getTextWithFlag(id: Long?, syncFlag: Boolean): String {
        var text = getLocalizedText(id)

        // An empty area name falls back to a prompt string: "no select" when syncFlag is true, and
        // "please select" otherwise.
        if (TextUtils.isEmpty(text)) {
            if (syncFlag) {
                text = BaseApplication.getContext().getString(R.string.no_select)
            } else {
                text = BaseApplication.getContext().getString(R.string.please_select)
            }
        }
        return text
    }

    override fun getDisplayText(positiveCount: Int?, negativeCount: Int?, invert: Boolean): String {
        // A positive count takes priority; otherwise the result of PollingTaskHelper.invert
        // chooses between the no-mark and please-mark strings.
        if (PollingTaskHelper.hasPositiveCount(positiveCount, negativeCount)) {
            return mContext.getString(R.string.had_mark)
        } else {
            return if (!PollingTaskHelper.invert(invert)) {
                mContext.getString(R.string.no_mark)
            } else {
                mContext.getString(R.string.please_mark)
            }
        }
    }

    override fun getAudioInfos(issueLog: PollingIssueLog): List<AudioInfo> {
        val md5List = ArrayList<String>()
        if (!TextUtils.isEmpty(issueLog.audio_md5_list)) {
            md5List.addAll(issueLog.audio_md5_list.split(","))
        }
        // The lookup also runs when md5List is empty, but in that case the check below keeps the
        // result list empty.
        val fileList = fileResourceService.getFileResourcesByPaths(md5List)
        val result = ArrayList<AudioInfo>()
        if (!md5List.isEmpty()) {
            // Each file found becomes an AudioInfo marked as synced and stamped with the log's
            // create_time, so every clip in one log shares the same time.
            result += fileList.map { file ->
                val audioInfo = AudioInfo()
                audioInfo.md5 = file.md5
                audioInfo.path = file.path
                audioInfo.isSyncFlag = true
                audioInfo.createTime = issueLog.create_time
                audioInfo
            }
        }
        return result
    }

    override fun addPhoto(photoInfo: PhotoInfo) {
        // The single photo is wrapped in a one-element list because the service updates photo
        // infos in bulk.
        fileResourceService.updatePhotoInfos(listOf(photoInfo))
    }
}
