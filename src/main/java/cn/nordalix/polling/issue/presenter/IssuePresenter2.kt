package cn.nordalix.polling.issue.presenter

import app.events.EventListener
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.bizcore.db.dataobject.polling.PollingMeasureSelectArea
import cn.nordalix.polling.entity.bo.task.TaskInfoBO
import cn.nordalix.polling.entity.vo.ZoneDisplayVO

interface IssuePresenter2 : EventListener{

    /**
     * Accepts a null uuid, and the result may be null.
     */
    fun findIssueByUuid(uuid: String?): PollingIssue?

    fun canModifyIssue(issue: PollingIssue?): Boolean

    fun getTaskUuid(taskId: Long): String?

    fun getCategoryName(categoryId: Long): String?

    fun getMeasureSelectArea(taskId: Long, taskUuid: String, categoryId: Long): PollingMeasureSelectArea?

    fun reportIssue(taskId: Long, taskUuid: String, categoryId: Long, categoryName: String)

    fun deleteIssue(issueUuid: String?)

    fun addCategoryIssue(taskInfo: TaskInfoBO, categoryId: Long, categoryName: String, categoryType: Int)

    /**
     * Unlike addCategoryIssue, this accepts a null category name.
     */
    fun removeCategoryIssue(taskInfo: TaskInfoBO, categoryId: Long, categoryName: String?, categoryType: Int)

    /**
     * Maps a local photo path to its remote path. Both the argument and the result are nullable.
     */
    fun getRemotePath(localPath: String?): String?

    fun addIssuePhotos(taskInfo: TaskInfoBO, issueId: Long, photoLocalPathList: List<String>)

    fun showZone(zone: ZoneDisplayVO)
}
