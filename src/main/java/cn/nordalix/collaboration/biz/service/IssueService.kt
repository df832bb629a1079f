package cn.nordalix.collaboration.biz.service

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssue
import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationIssueFieldList
import cn.nordalix.bizcore.db.dataobject.common.CheckItemInfo
import cn.nordalix.bizcore.db.dataobject.common.MapInfo
import cn.nordalix.collaboration.entity.bo.LevelInfo
import cn.nordalix.collaboration.entity.condition.IssueFilterCondition
import com.alibaba.android.arouter.facade.template.IProvider

interface IssueService: IProvider {

    /**
     * Persists a single issue.
     */
    fun saveIssue(issue: CollaborationIssue)

    /**
     * The result may be null, so callers must handle a missing issue.
     */
    fun getIssueByUuid(uuid: String): CollaborationIssue?

    fun saveIssues(issues: List<CollaborationIssue>)

    /**
     * 获取等级信息
     */
    fun getLevelInfo(jobClsId: Long, groupId: Long?, templateGroupId: Long?): LevelInfo

    /**
     * 创建Issue
     */
    fun createIssue(issueUuid: String?, levelName: String?, groupId: Long?, title: String?,
                    description: String?, checkItems: List<CheckItemInfo>?,
                    projectId: Long?, jobClsId: Long?, issueGroupId: Long?,
                    solution: String?, status: Int?, type: Int?,
                    source: Int?, priority: Int?,
                    photoPaths: String?, audioPath: String?, videoPath: String?,
                    ownerName: String?, creatorName: String?, phone: String?,
                    address: String?, location: String?, areaPath: String?,
                    extra: String?, mapInfos: List<MapInfo>?, flag: Int?)

    /**
     * 查询问题列表
     */
    fun listIssues(projectId: Long, jobClsId: Long, groupId: Long,
                   status: Int?, filterCondition: IssueFilterCondition, sortType: Int): List<CollaborationIssue>

    /**
     * 查询指定 projectId, jobClsId, groupId 和 issueGroupId 的问题
     */
    fun listIssuesByGroup(projectId: Long, jobClsId: Long, groupId: Long?, issueGroupId: Long?): List<CollaborationIssue>

    /**
     * Updates an issue already stored.
     */
    fun updateIssue(issue: CollaborationIssue)

    fun updateFieldLists(fieldLists: List<CollaborationIssueFieldList>)

    /**
     * The list is nullable, so callers may pass null.
     */
    fun deleteIssues(issueUuidList: MutableList<String>?)

    fun deleteIssue(issueUuid: String)

    /**
     * Looks up one field list by project, job class and field type. The result may be null.
     */
    fun getFieldList(projectId: Long, jobClsId: Long, fieldType: Int): CollaborationIssueFieldList?
}
