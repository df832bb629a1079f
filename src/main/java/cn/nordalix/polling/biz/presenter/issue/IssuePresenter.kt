/*
 * Contract for issue screens: saving issue edits, flagging a top category as updated, resolving
 * category path names and file paths, reading an area and a task's issues in an area, and
 * receiving events.
 */
package cn.nordalix.polling.biz.presenter.issue

import cn.nordalix.bizcore.db.dataobject.common.Area
import cn.nordalix.bizcore.db.dataobject.polling.PollingIssue
import cn.nordalix.polling.entity.bo.issue.SaveDescResultBO
import cn.nordalix.polling.entity.bo.issue.SaveIssueBO
import app.events.EventListener

interface IssuePresenter : EventListener {

    fun saveIssue(issueUuid: String, saveIssueBO: SaveIssueBO, saveDescResultBO: SaveDescResultBO)

    /**
     * isUpdatedTopCategory is the flag value to store for that task and category.
     */
    fun updateTopCategory(taskId: Long, categoryKey: String, isUpdatedTopCategory: Boolean)

    fun getCategoryWholePathName(categoryKey: String): String

    fun getFilePathByMd5(md5: String): String

    fun listIssues(taskId: Long, areaId: Long): List<PollingIssue>

    fun getArea(areaId: Long): Area
}
