/*
 * Declares the data operations an issue editing screen relies on: looking up categories, labels,
 * users, areas, projects, tasks and files, and reading, saving, relocating and deleting issues and
 * their logs. As an EventListener, an implementation also receives the onEvent callback that the
 * presenters here use to release their view. Nullable return types mark lookups that may find
 * nothing, so callers must handle null for areas, users, projects, category types, titles, file
 * resources, thumbnails and tasks.
 */
package cn.nordalix.house.biz.presenter.issue

import android.content.Context

import app.events.EventListener

import cn.nordalix.bizbase.entity.PhotoInfo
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
import cn.nordalix.bizcore.entity.condition.AreaFilterCondition
import cn.nordalix.bizcore.entity.condition.UserFilterCondition
import cn.nordalix.house.domain.issue.SaveDescInfo
import cn.nordalix.house.domain.issue.SaveIssueInfo

interface IssueDataProvider : EventListener {
    fun onIssueChanged(count: Int, projectId: Long)

    fun getCategory(categoryKey: String): Category

    fun getCategoryLabelMap(categoryKey: String, projectId: Long): CategoryLabelMap

    fun getUsers(condition: UserFilterCondition): List<User>

    fun getAreas(condition: AreaFilterCondition): List<Area>

    fun buildIssueLabel(category: Long, categoryKey: String, issueId: Long?): String

    fun getAreaById(areaId: Long): Area?

    fun getAreaByUuid(uuid: String): Area?

    fun getUserById(userId: Long): User?

    fun prepareIssueCache(context: Context)
    fun getLogUuids(uuid: String, logs: List<HouseIssueLog>): List<String>

    /**
     * saveDescInfo is nullable, so a save can be made with only the issue info and the list of
     * issues.
     */
    fun saveIssue(saveIssueInfo: SaveIssueInfo, saveDescInfo: SaveDescInfo?, issues: List<HouseIssue>)

    /**
     * newArea may be null, and the change carries a log uuid and a log role with it.
     */
    fun updateAreaOfIssue(areaId: Long, newArea: Area?, logUuid: String, logRole: Int)

    fun hasIssueLogs(areaId: Long): Boolean

    fun addPhoto(context: Context, speechInfo: PhotoInfo)

    fun canModifyIssue(taskId: Long, status: Int, currentRole: Long): Boolean

    fun deleteByUuids(uuids: List<String>)

    /**
     * Both filters accept null, so a caller can leave either one unset.
     */
    fun getIssueUuids(status: Long?, categoryId: Long?): List<String>

    fun getProjectName(projectId: Long): String?
    fun getProjectCustomSettings(projId: Long): MutableList<HouseProjCustomSetting>
    fun getCategoryType(type: Long?): CategoryType?
    fun getCategoryLabels(presetCategoryId: Long, uuid: String): MutableList<CategoryLabelCls>

    fun getIssueTitle(presetCategoryKey: String): String?

    fun countIssuesByStatus(status: Int, categoryId: Long): Int

    fun getIssueLogs(issueUuid: String): MutableList<HouseIssueLog>

    fun getRepairLogs(issueUuid: String): MutableList<HouseIssueLog>

    fun getFileResource(fileMd5: String): FileResource?

    fun getThumbnailPath(fileMd5: String): String?

    fun getPhotoInfos(mediaMd5s: List<MediaMd5>): List<PhotoInfo>

    fun getTask(taskId: Long): HouseTask?

}
