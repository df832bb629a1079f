/*
 * Declares the ARouter provider contract for reading issues and issue logs by uuid and for
 * refreshing issues.
 */
package cn.nordalix.house.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.bizcore.db.dataobject.house.HouseIssueLog

import com.alibaba.android.arouter.facade.template.IProvider

interface IssueUpdateService : IProvider {
    fun getIssuesByUuids(silenceUpdateUuids: List<String>): List<HouseIssue>
    fun refreshIssues()
    fun getIssueLogsByUuid(uuid: String): List<HouseIssueLog>
}
