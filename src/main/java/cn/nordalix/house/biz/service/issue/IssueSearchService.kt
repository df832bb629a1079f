/*
 * Declares the ARouter provider contract for keyword search over issues and for keeping the
 * per-issue search cache in step with issue changes.
 */
package cn.nordalix.house.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.house.HouseIssue
import cn.nordalix.house.domain.biz.issue.SearchIssueConfig
import cn.nordalix.house.domain.biz.issue.SearchIssueResult

import com.alibaba.android.arouter.facade.template.IProvider

interface IssueSearchService : IProvider {
    fun search(config: SearchIssueConfig): SearchIssueResult?
    fun updateSearchCache(issues: List<HouseIssue>)
    fun updateSearchCacheForIssue(issue: HouseIssue)
    fun deleteSearchByUuids(uuids: List<String>)
    fun deleteSearchByUuid(uuid: String)
    fun countByProjectId(projectId: Long): Long
}
