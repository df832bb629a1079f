/*
 * Declares the issue search contract: keep a per-issue search cache current, run multi-text
 * searches that may return null, count cached entries per project, and delete cache entries by
 * uuid.
 */
package cn.nordalix.building.biz.service.issue

import cn.nordalix.bizcore.db.dataobject.building.BuildingIssue
import cn.nordalix.building.domain.biz.issue.SearchIssueConfig
import cn.nordalix.building.domain.biz.issue.SearchIssueResult

import com.alibaba.android.arouter.facade.template.IProvider

interface BuildingIssueSearchService : IProvider {
    fun countByProjectId(projectId: Long): Long

    fun refreshSearchCache(issues: List<BuildingIssue>)

    fun search(config: SearchIssueConfig): SearchIssueResult?

    fun refreshIssueSearch(issue: BuildingIssue)

    fun deleteByUuid(uuid: String)

    fun deleteByUuids(uuids: List<String>)
}
