/*
 * Contract for reading, saving and bulk-replacing issue groups, where bulk replacement works on
 * one projectId and jobClsId pair.
 */
package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueGroup
import com.alibaba.android.arouter.facade.template.IProvider

interface IssueGroupService: IProvider {

    fun getIssueGroup(issueGroupId: Long): CollaborationIssueGroup?

    fun isIssueGroupExist(issueGoupId: Long): Boolean

    fun saveIssueGroup(issueGroup: CollaborationIssueGroup?)

    /**
     * A null list is meant to leave stored groups untouched, while an empty list clears the pair.
     */
    fun replaceIssueGroups(projectId: Long, jobClsId: Long, issueGroups: List<CollaborationIssueGroup>?)

    fun listIssueGroups(projectId: Long, jobClsId: Long): List<CollaborationIssueGroup>
}
