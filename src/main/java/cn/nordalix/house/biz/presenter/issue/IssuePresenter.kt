package cn.nordalix.house.biz.presenter.issue

import android.content.Context
import android.text.TextUtils
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.CategoryLabelMapDao
import cn.nordalix.bizcore.db.dataobject.HouseIssueLogDao
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelCls
import cn.nordalix.bizcore.db.dataobject.common.CategoryLabelMap
import cn.nordalix.bizcore.db.dataobject.common.CategoryType
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.MediaMd5
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog
import cn.nordalix.bizcore.db.dataobject.house.HouseProjCustomSetting
import cn.nordalix.bizcore.db.dataobject.house.HouseTask
import cn.nordalix.bizcore.db.session.DbManager
import cn.nordalix.bizcore.db.session.SqlUtils
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.entity.condition.UserFilterCondition
import cn.nordalix.bizcore.helper.ServerTimeHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.base.CategoryLabelService
import cn.nordalix.bizcore.service.base.CategoryTypeService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.base.area.AreaBaseService
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.house.biz.service.HouseIssueHelper
import cn.nordalix.house.biz.service.HouseProjCustomSettingService
import cn.nordalix.house.biz.service.HouseIssueService
import cn.nordalix.house.biz.service.TaskRoleHelper
import cn.nordalix.house.biz.service.task.TaskService
import cn.nordalix.house.domain.condition.IssueFilterCondition
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The data and rules of the issue screen (IssueViewActivity): reads the issue's task, areas, people,
 * categories, logs and files, decides what the user may change, saves the edits, and shows the repair
 * deadline on the view.
 */
class IssuePresenter(private val view: IssueActionView) : IssueDataProvider {

    private val areaService = ARouter.getInstance().navigation(AreaBaseService::class.java)
    private val categoryService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
    private val userService = ARouter.getInstance().navigation(UserService::class.java)
    private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    private val taskService = ARouter.getInstance().navigation(TaskService::class.java)

    private val issueLogDao: HouseIssueLogDao
        get() = DbManager.getInstance().daoSession.houseIssueLogDao

    override fun onEvent() {
        view.dismissDialog()
    }

    /**
     * Shows the repair deadline (status, repairTime) in the view, highlighted once it is past.
     */
    override fun onIssueChanged(count: Int, projectId: Long) {
        view.showMessage(HouseIssueHelper.getInstance().formatTimeDescription(count, projectId))
        view.setEditable(projectId < ServerTimeHelper.getServerTimeMillis())
    }

    override fun getCategory(categoryKey: String): Category = categoryService.loadByKey(categoryKey)

    /**
     * The label of the check item (categoryKey) in the label class (projectId).
     */
    override fun getCategoryLabelMap(categoryKey: String, projectId: Long): CategoryLabelMap {
        val qb = DbManager.getInstance().daoSession.categoryLabelMapDao.queryBuilder()
        qb.where(CategoryLabelMapDao.Properties.Mapped.eq(categoryKey))
        qb.where(CategoryLabelMapDao.Properties.Label_cls_id.eq(projectId))
        qb.where(CategoryLabelMapDao.Properties.Status.eq(true))
        return qb.build().list().firstOrNull() ?: CategoryLabelMap()
    }

    override fun getUsers(condition: UserFilterCondition): List<User> = userService.queryUsers(condition)

    override fun getAreas(condition: AreaFilterCondition): List<Area> = areaService.queryAreas(condition)

    /**
     * The follower ids (categoryKey) of the task (category) without the given user (issueId), who is
     * now the leading repairer.
     */
    override fun buildIssueLabel(category: Long, categoryKey: String, issueId: Long?): String {
        val ids = SqlUtils.parseLongIds(categoryKey).filter { it != issueId }
        return ids.joinToString(",")
    }

    override fun getAreaById(areaId: Long): Area? = areaService.getArea(areaId)

    /**
     * The area whose drawing an issue at the given area path (uuid) lies on: the last but one area of
     * the path.
     */
    override fun getAreaByUuid(uuid: String): Area? {
        val ids = uuid.split("/").filter { it.isNotEmpty() }
        if (ids.size < 2) {
            return null
        }
        return areaService.getArea(ids[ids.size - 2].toLong())
    }

    override fun getUserById(userId: Long): User? = userService.getUser(userId)

    /**
     * Nothing is kept between screens: a new screen reads the issue again.
     */
    override fun prepareIssueCache(context: Context) {
    }

    /**
     * The logs (logs) that have nothing to show: no description, photo or audio.
     */
    override fun getLogUuids(uuid: String, logs: List<HouseIssueLog>): List<String> {
        return logs.filter {
            TextUtils.isEmpty(it.desc) && TextUtils.isEmpty(it.attachment_md5_list) &&
                    it.compatMediaMd5List.isNullOrEmpty() && TextUtils.isEmpty(it.audio_md5_list)
        }.map { it.uuid }
    }

    override fun saveIssue(saveIssueInfo: SaveIssueInfo, saveDescInfo: SaveDescInfo?, issues: List<HouseIssue>) {
        HouseIssueService.getInstance().saveIssue(saveIssueInfo, saveDescInfo ?: SaveDescInfo())
    }

    /**
     * After an issue of the task (areaId) was deleted, the issue lists are told to refresh.
     */
    override fun updateAreaOfIssue(areaId: Long, newArea: Area?, logUuid: String, logRole: Int) {
        HouseIssueService.getInstance().notifyIssueUpdate()
    }

    /**
     * Whether the user checks issues in the task (areaId), and so confirms repairs.
     */
    override fun hasIssueLogs(areaId: Long): Boolean {
        return TaskRoleHelper.getInstance().hasPrimaryRole(UserPreferences.getInstance().userId, areaId)
    }

    /**
     * A photo of a description finished loading; the adapter shows it, nothing more is kept.
     */
    override fun addPhoto(context: Context, speechInfo: PhotoInfo) {
    }

    /**
     * Whether the user may change the issue (its description, photos and audio): an issue not yet
     * uploaded, or one the user reported (currentRole) that is neither closed nor cancelled.
     */
    override fun canModifyIssue(taskId: Long, status: Int, currentRole: Long): Boolean {
        if (status == 60 || status == 70) {
            return false
        }
        return currentRole == UserPreferences.getInstance().userId
    }

    override fun deleteByUuids(uuids: List<String>) {
        issueLogDao.deleteByKeyInTx(uuids)
    }

    /**
     * The uuids of the task's (categoryId) issues.
     */
    override fun getIssueUuids(status: Long?, categoryId: Long?): List<String> {
        val condition = IssueFilterCondition()
        condition.taskId = categoryId
        return HouseIssueService.getInstance().queryIssues(condition).map { it.uuid }
    }

    /**
     * The full name of the area (projectId).
     */
    override fun getProjectName(projectId: Long): String? = areaService.getFullNameById(projectId)

    override fun getProjectCustomSettings(projId: Long): MutableList<HouseProjCustomSetting> {
        return HouseProjCustomSettingService.getInstance().queryProjectSettings(projId, true).toMutableList()
    }

    override fun getCategoryType(type: Long?): CategoryType? {
        if (type == null) {
            return null
        }
        return ARouter.getInstance().navigation(CategoryTypeService::class.java).findById(type)
    }

    /**
     * The label classes of the team that the project (presetCategoryId) shows, as the issue filter
     * lists them.
     */
    override fun getCategoryLabels(presetCategoryId: Long, uuid: String): MutableList<CategoryLabelCls> {
        val teamId = ARouter.getInstance().navigation(TeamService::class.java).getCurrentTeamId()
        val classes = ARouter.getInstance().navigation(CategoryLabelService::class.java).getLabelClassesByGroupId(teamId)
        val visible = HouseIssueService.getInstance().getVisibleLabelClsIds(presetCategoryId)
        return classes.filter { visible.contains(it.id) }.toMutableList()
    }

    override fun getIssueTitle(presetCategoryKey: String): String? = categoryService.getPathNameByKey(presetCategoryKey)

    /**
     * The status an issue is saved with: waiting for a repairer (20) until it has one (categoryId),
     * then waiting for repair (30); other statuses stay.
     */
    override fun countIssuesByStatus(status: Int, categoryId: Long): Int {
        if (status == 20 || status == 30) {
            return if (categoryId == 0L) 20 else 30
        }
        return status
    }

    override fun getIssueLogs(issueUuid: String): MutableList<HouseIssueLog> {
        issueLogDao.detachAll()
        return issueLogDao.queryBuilder()
            .where(HouseIssueLogDao.Properties.Issue_uuid.eq(issueUuid))
            .orderAsc(HouseIssueLogDao.Properties.Client_create_at)
            .build().list()
    }

    /**
     * The logs of the issue that carry a description, photos or audio (the description list).
     */
    override fun getRepairLogs(issueUuid: String): MutableList<HouseIssueLog> {
        return getIssueLogs(issueUuid).filter {
            !TextUtils.isEmpty(it.desc) || !TextUtils.isEmpty(it.attachment_md5_list) ||
                    !it.compatMediaMd5List.isNullOrEmpty() || !TextUtils.isEmpty(it.audio_md5_list)
        }.toMutableList()
    }

    override fun getFileResource(fileMd5: String): FileResource? = fileResourceService.getFileResourceByMd5(fileMd5)

    override fun getThumbnailPath(fileMd5: String): String? = fileResourceService.getResourcePath(fileMd5)

    override fun getPhotoInfos(mediaMd5s: List<MediaMd5>): List<PhotoInfo> = fileResourceService.getPhotoInfosByMd5s(mediaMd5s)

    override fun getTask(taskId: Long): HouseTask? = taskService.getTaskById(taskId)
}
