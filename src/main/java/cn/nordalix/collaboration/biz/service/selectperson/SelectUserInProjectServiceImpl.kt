/*
 * Picks the people offered for selection in a project, from either an issue group or a project
 * job-class setting. All other SelectPersonService calls pass straight through to the interface
 * defaults. UserService and IssueGroupService are fetched from ARouter once per instance, while
 * ProjectJobClsSettingService is looked up on each call. findUsersByArgs turns the chosen source
 * into user ids, resolves them through UserService and sorts the users by spelling.
 */
package cn.nordalix.collaboration.biz.service.selectperson

import android.content.Context

import cn.nordalix.bizcore.db.dataobject.common.User
import cn.nordalix.bizcore.entity.biz.SelectPersonTagInfo
import cn.nordalix.bizcore.service.base.UserService
import cn.nordalix.bizcore.service.define.SelectPersonService
import cn.nordalix.bizcore.sort.UserSpellSorter
import cn.nordalix.collaboration.biz.service.IssueGroupService
import cn.nordalix.collaboration.biz.service.ProjectJobClsSettingService

import common.base.constant.BizConstant

class SelectUserInProjectServiceImpl : SelectPersonService  {

    private val userService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(UserService::class.java)

    private val issueGroupService =
        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IssueGroupService::class.java)

    override fun init(context: Context) {

    }

    override fun loadUsersForTags(
        args: List<SelectPersonTagInfo>,
        callback: (tagName: String, options: ArrayList<User>) -> Unit
    ) = super.loadUsersForTags(args, callback)

    override fun findUsersByFilter(args: ArrayList<String>) =
        super.findUsersByFilter(args)

    override fun findUsersByScope(args: ArrayList<String>) =
        super.findUsersByScope(args)

    override fun findUsersByIds(
        userIdList: List<Long>,
        customUserData: String
    ) = super.findUsersByIds(userIdList, customUserData)

    override fun findUsersByArgs(args: ArrayList<String>): List<User> {
        // Args are positional: [issueGroupId, projectId, jobCls]. toLong throws
        // NumberFormatException on a non-numeric entry. A missing first entry becomes INVALID_ID,
        // so the job-class branch is tried instead.
        val issueGroupId = args.getOrNull(0)?.toLong() ?: BizConstant.INVALID_ID
        val projectId = args.getOrNull(1)?.toLong()
        val jobCls = args.getOrNull(2)?.toLong()
        // Users of the issue group when one is given, otherwise of the job class setting
        val userIdList =
            if (issueGroupId != BizConstant.INVALID_ID) {
                issueGroupService.getIssueGroup(issueGroupId)?.all_user_ids
            } else if (projectId != null && jobCls != null) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ProjectJobClsSettingService::class.java)
                    .getSetting(jobCls, projectId)?.all_user_ids
            } else
                null
        // An absent source or a null id list gives an empty list. apply returns the same list
        // object that sortBySpell received.
        return userIdList?.let { ids -> userService.queryUsersByIds(ids).apply { UserSpellSorter.sortBySpell(this) } } ?: listOf()
    }

}
