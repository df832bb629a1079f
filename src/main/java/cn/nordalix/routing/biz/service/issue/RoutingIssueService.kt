/*
 * Declares a routing-issue service registered as an ARouter IProvider, for saving issues and their
 * logs under a uuid and reading, counting and deleting them by task id or IssueFilterCondition.
 * toUploadIssueLogs produces the UploadIssueLogBO list that markIssueLogsUploaded and
 * saveUploadIssueLogs take as input.
 */
package cn.nordalix.routing.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssue
import cn.nordalix.bizcore.db.dataobject.routing.RoutingIssueLog
import cn.nordalix.routing.entity.condition.IssueFilterCondition
import cn.nordalix.routing.entity.issue.SaveDescResultBO
import cn.nordalix.routing.entity.issue.SaveIssueBO
import cn.nordalix.routing.entity.upload.UploadIssueLogBO

import com.alibaba.android.arouter.facade.template.IProvider

interface RoutingIssueService : IProvider {

    fun saveIssue(uuid: String, saveIssueBO: SaveIssueBO, saveDescResultBO: SaveDescResultBO)

    fun saveIssueLogs(uuid: String, issueLogs: List<RoutingIssueLog>)

    fun getIssuesByTaskId(taskId: Long): MutableList<RoutingIssue>

    fun getIssue(uuid: String): RoutingIssue?

    fun getIssueLogs(uuid: String): MutableList<RoutingIssueLog>

    /**
     * Takes the same filter type as countIssues, so the two can be used for a matching list and
     * total.
     */
    fun getIssues(condition: IssueFilterCondition): MutableList<RoutingIssue>

    fun clearIssues()

    fun deleteIssues(issues: List<RoutingIssue>)

    fun toUploadIssueLogs(issues: List<RoutingIssue>): MutableList<UploadIssueLogBO>

    fun markIssueLogsUploaded(issueLogs: MutableList<UploadIssueLogBO>)

    fun saveUploadIssueLogs(taskId: Long, issueLogs: MutableList<UploadIssueLogBO>)

    fun countIssues(condition: IssueFilterCondition): Long

}
