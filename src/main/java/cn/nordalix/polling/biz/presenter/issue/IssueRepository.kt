/*
 * Declares the data an issue screen reads and writes: categories, tasks, issues and their logs,
 * photos, audio, areas, users and files, plus text-formatting helpers and permission checks. As an
 * EventListener, an implementation also receives events. Every member is abstract, so all
 * behaviour lives in implementations.
 */
package cn.nordalix.polling.biz.presenter.issue

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssueLog
import cn.nordalix.bizcore.db.dataobject.polling.PollingTask
import cn.nordalix.polling.entity.bo.issue.SaveDescBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO

import com.nordalix.audiorecordsdk.domain.AudioInfo
import app.events.EventListener

/**
 * Nullable return types mark lookups that may find nothing; getTask is declared non-null.
 */
interface IssueRepository : EventListener {

    fun getCategoryByKey(key: String): Category

    fun getTask(taskId: Long): PollingTask

    /**
     * Both numeric inputs are nullable, so implementations must accept missing values.
     */
    fun getDisplayText(number: Int?, areaRetainDigits: Int?, appendPercent: Boolean): String

    fun getLocalizedText(value: Long?): String

    fun getTextWithFlag(areaRetainDigits: Long?, isOk: Boolean): String

    fun getAudioInfos(log: PollingIssueLog): List<AudioInfo>

    /**
     * The issue is chosen by its numeric id, and the field name and new value are both passed as
     * strings.
     */
    fun updateIssueField(issueId: Long, key: String, value: String)

    fun addPhoto(photo: PhotoInfo)

    fun saveIssueDesc(saveIssueBo: SaveIssueBO, saveDescBo: SaveDescBO)

    /**
     * Unlike saveIssueDesc, this also takes the issue's string id.
     */
    fun saveIssueAndDesc(issueId: String, saveIssueBo: SaveIssueBO, saveDescBo: SaveDescBO)

    /**
     * id is required, while issueId and issueUuid may be null.
     */
    fun checkIssueExists(id: Int, issueId: Long?, issueUuid: String?): Boolean

    /**
     * Takes the permission to test and the list to test it against.
     */
    fun checkPermission(permission: Int, permissions: List<Int>): Boolean

    fun getIssueTitle(issue: PollingIssue): String

    fun getPhotoInfos(log: PollingIssueLog): List<PhotoInfo>?

    fun getCategoryPathName(categoryId: String?): String

    fun getFileResource(resourceId: String?): FileResource?

    fun getIssueByUuid(issueUuid: String): PollingIssue?

    fun listAreas(areaId: Long): List<Area>

    fun getAreaById(areaId: Long): Area?

    fun hasIssueInZone(zoneId: Long, zoneName: String): Boolean

    /**
     * Takes the area id as a String, while getAreaById and listAreas take a Long.
     */
    fun getDisplayPath(areaId: String): String

    fun listPhotoPaths(areaId: String): List<String>?

    fun getIssueLogs(issueId: String): List<PollingIssueLog>

    fun getUserById(userId: Long): User?
}
