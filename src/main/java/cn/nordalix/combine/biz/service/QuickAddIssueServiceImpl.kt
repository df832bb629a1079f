/*
 * Forwards quick-add-issue calls to the ModuleAddIssueService reached at a fixed ARouter path. It
 * does so only when the module name is "collaboration". For any other name, each method returns
 * without invoking any callback, so callers that wait on a callback never hear back.
 */
package cn.nordalix.combine.biz.service

import android.content.Context

import cn.nordalix.bizcore.entity.biz.BasicItemEntity
import cn.nordalix.bizcore.service.define.ModuleAddIssueService

import com.alibaba.android.arouter.launcher.ARouter

class QuickAddIssueServiceImpl : QuickAddIssueService {

    override fun init(context: Context) {
    }

    /**
     * Forwards the organization, team and user ids with the callback to addIssue. No other checks
     * happen here.
     */
    override fun checkIssueCreatable(
        moduleName: String,
        organizationId: Long,
        teamId: Long,
        userId: Long,
        callback: (Boolean) -> Unit
    ) {
        var addService: ModuleAddIssueService? = null
        if ("collaboration" == moduleName) {
            //新增问题
            addService = ARouter.getInstance().build("/collaboration/service/add_issue").navigation() as ModuleAddIssueService
        }
        // The safe call skips everything when no service was resolved, so the callback is never
        // called.
        addService?.addIssue(organizationId, teamId, userId, callback)
    }

    /**
     * Arguments are forwarded by position. The interface's teamId and projectId arrive here as
     * organizationId and teamId.
     */
    override fun addIssueWithPermissionCheck(
        moduleName: String,
        organizationId: Long,
        teamId: Long,
        loadingCallback: (Boolean) -> Unit,
        hasNotPermissionCallback: (Boolean) -> Unit,
        callback: (List<Pair<Int,String>>) -> Unit
    ) {
        var addService: ModuleAddIssueService? = null
        if ("collaboration" == moduleName) {
            //新增问题
            addService = ARouter.getInstance().build("/collaboration/service/add_issue").navigation() as ModuleAddIssueService
        }
        // All three callbacks pass straight through. Which of them fire, and in what order, is
        // decided by the resolved service.
        addService?.addIssueWithCallbacks(organizationId, teamId, loadingCallback, hasNotPermissionCallback, callback)
    }


    override fun getIssueBasicItems(
        moduleName: String,
        organizationId: Long,
        callback: (List<BasicItemEntity>) -> Unit
    ) {
        var addService: ModuleAddIssueService? = null
        if ("collaboration" == moduleName) {
            //新增问题
            addService = ARouter.getInstance().build("/collaboration/service/add_issue").navigation() as ModuleAddIssueService
        }
        // The interface's appID is passed here as organizationId to loadBasicItems.
        addService?.loadBasicItems(organizationId, callback)
    }
}
