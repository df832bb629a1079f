/*
 * Contract for issue storage: saving, looking up, creating, listing, updating and deleting issues
 * and their field lists, and building level info. Issues are addressed by uuid. Lists and field
 * lists are scoped by projectId and jobClsId, and listing also takes an issue group, a user
 * relation, an optional filter and a page number.
 */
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
     * Takes a non-null issue, so callers must have built or loaded the issue before saving it.
     */
    fun saveIssue(issue: CollaborationIssue)

    /**
     * IssueLogServiceImpl.createLogForIssue calls this to copy group, project and issue group ids
     * onto a new log, and handles the null result by leaving that log empty.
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
    fun createIssue(uuid: String, desc: String?, managerId: Long?,
                    auditorIds: String?, recipientIds: String?,
                    checkItemInfo: List<CheckItemInfo>?,
                    planStartTime: Long?, planEndTime: Long?, areaId: Long?, areaPathAndId: String?,
                    stage: Int?, priority: Int?, significance: Int?,
                    orderOfSeverity: Int?, manageParty: String?, numOfPeople: String?,
                    fines: String?, amounts: String?, extraStr1: String?,
                    extraStr2: String?, extraStr3: String?, extraNum1: String?,
                    extraNum2: String?, extraNum3: String?,
                    customFieldInfo: List<MapInfo>?,
                    uploadFlag: Int?)

    /**
     * 查询问题列表
     */
    fun listIssues(jobClsId: Long, projectId: Long, issueGrpId: Long,
                   userRelation: Int?, condition: IssueFilterCondition?, page: Int): MutableList<CollaborationIssue>

    /**
     * 查询指定 projectId, jobClsId, groupId 和 issueGroupId 的问题
     */
    fun listIssuesByGroup(projectId: Long, jobClsId: Long, groupId: Long?, issueGroupId: Long?): List<CollaborationIssue>

    /**
     * Takes one issue that has already been built, as does saveIssue.
     */
    fun updateIssue(issue: CollaborationIssue)

    /**
     * Accepts a batch, so several field lists can be written in one call.
     */
    fun updateFieldLists(fieldLists: List<CollaborationIssueFieldList>)

    /**
     * Batch form of deleteIssue, taking a list of uuids.
     */
    fun deleteIssues(uuidList: List<String>)

    /**
     * Addressed by uuid, the same key that getIssueByUuid takes.
     */
    fun deleteIssue(issueUuid: String)

    /**
     * Returns null when no field list matches the projectId, jobClsId and fieldType.
     */
    fun getFieldList(projectId: Long, jobClsId: Long, fieldType: Int): CollaborationIssueFieldList?
}
