/*
 * Drives a screen that browses an organization tree: each load fetches one node's teams, projects
 * and members and flattens them into a section list for the screen to observe. The same response
 * also replaces the breadcrumb path, the pending request count and the three add permissions, so
 * reloadCurrent and loadAtLevel depend on an earlier load having filled selectionPath. Requests
 * run on the IO scheduler, deliver on the main thread and are bound to the activity's lifecycle.
 * loading is raised before each request and cleared in doFinally. A failed load shows a dialog
 * whose confirm button repeats that same load.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.ui.dialog.listener.ConfirmDialogListener
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.sync.api.CommonBizHttpService
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.entity.ManageOrganizationSection
import cn.nordalix.combine.entity.OrgCrumb
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.combine.entity.OrgUser
import cn.nordalix.combine.entity.OrgUserRole
import cn.nordalix.combine.entity.OrgUserWithRole
import cn.nordalix.combine.entity.response.ManageOrganizationResponse
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ManageOrganizationViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val selectionPath = MutableLiveData<List<OrgCrumb>>()
    val sections = MutableLiveData<List<ManageOrganizationSection>>()
    val requestCount = MutableLiveData<Int>()

    /**
     * These start at false, so the getters and observers see a defined value before any response
     * arrives.
     */
    val canAddTeam = MutableLiveData<Boolean>().apply { value = false }
    val canAddProject = MutableLiveData<Boolean>().apply { value = false }
    val canAddUser = MutableLiveData<Boolean>().apply { value = false }
    val deleteSuccess = MutableLiveData<Boolean>()

    /**
     * Falls back to false if the value was never set.
     */
    fun isCanAddTeam(): Boolean = canAddTeam.value ?: false

    fun isCanAddProject(): Boolean = canAddProject.value ?: false

    fun isCanAddUser(): Boolean = canAddUser.value ?: false

    /**
     * 获取组织的顶层组织
     */
    fun loadTopLevel(activity: Activity) {
        loadOrganization(activity, null, 1)
    }

    /**
     * 刷新当前节点的团队、项目、成员
     */
    fun reloadCurrent(activity: Activity) {
        // Returns without a request when no path has been loaded yet.
        val lastCrump = getLastCrumb() ?: return
        loadOrganization(activity, lastCrump.org_id, lastCrump.level)
    }

    /**
     * 加载节点【level】
     */
    fun loadAtLevel(activity: Activity, level: Int) {
        // Keeps crumbs 0 through level inclusive and reloads the last one kept. For example, level
        // 1 on a three-crumb path keeps two crumbs and reloads the second. level must be below the
        // current path size.
        val crumbSubPath = selectionPath.value?.subList(0, level + 1) ?: emptyList()
        val lastCrump = crumbSubPath.last()
        loadOrganization(activity, lastCrump.org_id, lastCrump.level)
    }

    /**
     * A null orgId with level 1 is how loadTopLevel asks for the root. level also decides in
     * applyResponse which sections are built.
     */
    fun loadOrganization(activity: Activity, orgId: Long?, level: Int) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            // Re-posts the unchanged path so observers are notified with the old selection again.
            refreshSelectionPath()
            return
        }

        loading.postValue(true)
        CombineApiService.getInstance(activity.applicationContext)
            .fetchManageOrganization(orgId, level, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity as LifecycleOwner)
            .doFinally { loading.postValue(false) }
            .subscribe(
                { response -> applyResponse(activity.applicationContext, level, response) },
                OrgLoadErrorHandler(activity, orgId, level)
            )
    }

    /**
     * Keeps orgId and level so that a retry repeats exactly the failed request.
     */
    private inner class OrgLoadErrorHandler(
        private val activity: Activity,
        private val orgId: Long?,
        private val level: Int
    ) : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
            // Restores observers to the last good path, as in the offline branch.
            refreshSelectionPath()
            val bizEx = BizExceptionHelper.toBizException(e, null)
            BizExceptionHelper.showExceptionDialog(
                activity,
                bizEx,
                true,
                true,
                OrgRetryDialogListener()
            )
        }

        private inner class OrgRetryDialogListener : ConfirmDialogListener {
            override fun onCancel(dialog: DialogInterface) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: DialogInterface) {
                // Retries through loadOrganization, so the network check and loading flag apply
                // again.
                loadOrganization(activity, orgId, level)
            }
        }
    }

    /**
     * Does nothing if the path was never set.
     */
    private fun refreshSelectionPath() {
        selectionPath.value?.apply {
            selectionPath.postValue(this)
        }
    }

    fun getLastCrumb(): OrgCrumb? {
        val path = selectionPath.value
        return if (path.isNullOrEmpty()) null else path.last()
    }

    /**
     * Each group gets a header with its count, then one row per item, or a single placeholder row
     * when the group is empty. For example, at level 1 a response with 2 teams, 0 projects and 3
     * users gives 9 entries: header, 2 teams, header, placeholder, header, 3 members.
     */
    private fun applyResponse(
        context: Context,
        level: Int,
        response: ManageOrganizationResponse
    ) {
        val sectionList = mutableListOf<ManageOrganizationSection>().apply {
            // Level 99 skips the team and project groups and lists members only.
            if (level != 99) {
                val teams = response.teams
                add(ManageOrganizationSection(context.getString(R.string.combine_child_team_count, teams.size)))
                teams.forEach { add(ManageOrganizationSection(it)) }
                if (teams.isEmpty()) {
                    add(ManageOrganizationSection(context.getString(R.string.combine_no_team), true))
                }

                val projects = response.projects
                add(ManageOrganizationSection(context.getString(R.string.combine_child_project_count, projects.size)))
                projects.forEach { add(ManageOrganizationSection(it)) }
                if (projects.isEmpty()) {
                    add(ManageOrganizationSection(context.getString(R.string.combine_no_project), true))
                }
            }

            val members = response.users
            add(ManageOrganizationSection(context.getString(R.string.combine_member_count, members.size)))
            members.forEach { member ->
                add(ManageOrganizationSection(buildUserWithRole(member, response.user_roles, response.roles)))
            }
            if (members.isEmpty()) {
                add(ManageOrganizationSection(context.getString(R.string.combine_no_member), true))
            }
        }
        // postValue is asynchronous, so getLastCrumb still returns the old path until the main
        // thread applies this update.
        sections.postValue(sectionList)
        selectionPath.postValue(response.crumbs)
        requestCount.postValue(response.request_cnt)
        canAddTeam.postValue(response.add_team)
        canAddProject.postValue(response.add_project)
        canAddUser.postValue(response.add_user)
    }

    /**
     * Uses the first OrgUserRole whose user_id matches the user. Its roles come out in allRoles
     * order, and role ids missing from allRoles are dropped. For example, role_ids [3,1] with
     * allRoles [1,2,3] gives roles 1 and 3.
     */
    private fun buildUserWithRole(
        user: OrgUser,
        userRoles: List<OrgUserRole>,
        allRoles: List<OrgRole>
    ): OrgUserWithRole {
        val userRole = userRoles.find { it.user_id == user.id }
        return if (userRole == null) OrgUserWithRole(user, emptyList())
        else {
            val roleList = mutableListOf<OrgRole>()
            allRoles.forEach {
                if (userRole.role_ids.contains(it.role_id)) {
                    roleList.add(it)
                }
            }
            OrgUserWithRole(user, roleList)
        }
    }

    /**
     * Joins crumb names with "-", so the crumbs A and B give "A-B".
     */
    fun getPathText(): String {
        val crumbs = selectionPath.value
        return ListUtils.join("-", crumbs?.map { it.name })
    }

    /**
     * The outcome is reported only through deleteSuccess and a toast. The sections and path are
     * not reloaded here.
     */
    fun deleteOrganization(activity: Activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            return
        }
        loading.postValue(true)
        CommonBizHttpService.getInstance().manualSetUp()
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(activity as LifecycleOwner)
            .doFinally { loading.postValue(false) }
            .subscribe(
                { deleteSuccess.postValue(true) },
                { e ->
                    e.printStackTrace()
                    deleteSuccess.postValue(false)
                    // Unlike the load error handler, which passes null, this passes "C41" as the
                    // second argument.
                    val bizEx = BizExceptionHelper.toBizException(e, "C41")
                    // Shows a generic failure toast when the exception carries no hint message.
                    // Otherwise it shows the hint.
                    if (TextUtils.isEmpty(bizEx.hintMsg)) {
                        ToastUtil.showToast(activity, R.string.do_unsuccessfully)
                    } else {
                        ToastUtil.showFormattedToast(activity, bizEx.hintMsg)
                    }
                }
            )
    }
}
