/*
 * Declares a routable provider contract for issue updates: running the post-update sync check,
 * batch-loading issues by uuid and listing one issue's logs.
 */
package cn.nordalix.building.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.bizcore.db.dataobject.building.BuildingIssueLog

import com.alibaba.android.arouter.facade.template.IProvider

interface BuildingIssueUpdateService : IProvider {

    fun runAutoSyncAfterUpdateIssue()

    fun getIssuesByUuids(uuids: List<String>): List<BuildingIssue>

    fun getIssueLogs(issueUuid: String): List<BuildingIssueLog>
}
