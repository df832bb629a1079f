/*
 * Declares the issue operations a presenter offers its view: nullable lookups for an issue, task
 * uuid, category name, select area and remote path, plus actions that report, delete, add or
 * remove issues and attach photos. Because it extends EventListener, implementations also receive
 * that interface's event callbacks.
 */
package cn.nordalix.polling.issue.presenter

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.vo.ZoneDisplayVO

interface IssuePresenter2 : EventListener{

    /**
     * The result is nullable, so callers must handle a missing issue before passing one to
     * canModifyIssue.
     */
    fun findIssueByUuid(zoneUuid: String): PollingIssue?

    fun canModifyIssue(issue: PollingIssue): Boolean

    fun getTaskUuid(taskId: Long): String?

    fun getCategoryName(categoryId: Long): String?

    fun getMeasureSelectArea(taskId: Long, taskUuid: String, categoryId: Long): PollingMeasureSelectArea?

    fun reportIssue(taskId: Long, taskUuid: String, categoryId: Long, categoryName: String)

    fun deleteIssue(zoneUuid: String)

    fun addCategoryIssue(taskInfo: TaskInfoBO, categoryId: Long, categoryName: String, categoryType: Int)

    fun removeCategoryIssue(taskInfo: TaskInfoBO, areaId: Long, categoryKey: String, position: Int)

    fun getRemotePath(categoryKey: String): String?

    fun addIssuePhotos(taskInfo: TaskInfoBO, issueId: Long, photoLocalPathList: List<String>)

    fun showZone(zone: ZoneDisplayVO)
}
