/*
 * Drives an organization browser. Each load fetches the contacts of one team, group or project,
 * flattens teams, projects and members into ManageOrganizationSection rows, and publishes them
 * together with breadcrumb and loading LiveData. The current organization id, type and level
 * change only after a load succeeds, so a failed or offline request keeps the previous state and
 * just re-emits the crumbs. Roles arrive only with unfiltered level-one responses and are cached
 * for later pages and searches. Errors open a dialog whose confirm button repeats the exact failed
 * request.
 */
package cn.nordalix.combine.biz.vm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.sync.api.CombineApiService
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.entity.ManageOrganizationSection
import cn.nordalix.combine.entity.OrgCrumb
import cn.nordalix.combine.entity.OrgRole
import cn.nordalix.combine.entity.OrgUser
import cn.nordalix.combine.entity.OrgUserRole
import cn.nordalix.combine.entity.OrgUserWithRole
import cn.nordalix.combine.entity.response.PhoneContactResponse
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.dialog.AlertDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import common.ui.dialog.listener.ConfirmDialogListener

class OrganizationViewModel : ViewModel() {
    val loadingLiveData = MutableLiveData<Boolean>()
    val crumbsLiveData = MutableLiveData<List<OrgCrumb>>()
    val sectionsLiveData = MutableLiveData<List<ManageOrganizationSection>>()
    val finishedLiveData = MutableLiveData<Boolean>()
    // 当前组织ID, 可以为团队ID, 也可以为项目ID
    var organizationId: Long = 0
        private set
    // 当前组织类型, 1 分组(level == 1)或团队(level > 1); 99 项目
    var orgType = 1
        private set
    /**
     * Sent as the page size with every contacts request.
     */
    private val pageSize = 400
    // 当前面包屑层级 >= 1, 与上一次请求保持一致
    var currentLevel = 1

    /**
     * Role definitions from the last unfiltered level-one response; users in later responses are
     * matched against this cached list.
     */
    private var roles: List<OrgRole>? = null

    /**
     * Re-assigning the current value notifies observers again without changing it; nothing is
     * emitted while no crumbs exist.
     */
    private fun refreshCrumbs() {
        crumbsLiveData.value?.let { crumbsLiveData.value = it }
    }

    fun initFromCurrentOrg() {
        OrganizationHelper.getSelectedOrganization()?.let {
            if (it.isProject) {
                organizationId = it.projectId
                orgType = 99
            } else {
                // A group keeps the previous organizationId; only its type is set.
                if (it.team.isGroup) {
                    orgType = 1
                } else {
                    organizationId = it.teamId
                    orgType = 2
                }
            }
        }
    }

    private fun setOrgState(organizationId: Long, orgType: Int, level: Int) {
        this.organizationId = organizationId
        this.orgType = orgType
        this.currentLevel = level
    }

    /**
     * The organizationId, orgType and level arguments are written to the fields only inside the
     * success callback, before buildSections, so the fields describe the last data that was shown.
     */
    fun loadOrganization(activity: Activity, keyword: String?, organizationId: Long, orgType: Int, level: Int) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialogs.showNoNetworkDialog(activity)
            refreshCrumbs()
            return
        }

        loadingLiveData.value = true
        CombineApiService.getInstance(activity.applicationContext)
                .fetchPhoneContacts(organizationId, orgType, keyword, level, pageSize, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindToLifecycle(activity as LifecycleOwner)
                .doFinally { loadingLiveData.value = false }
                .subscribe(Consumer<PhoneContactResponse> { response ->
                    setOrgState(organizationId, orgType, level)
                    buildSections(activity.applicationContext, orgType, level, keyword, response)
                }, LoadErrorConsumer(activity, keyword, organizationId, orgType, level))
    }

    private fun buildSections(context: Context, orgType: Int, level: Int, keyword: String?, response: PhoneContactResponse) {
        val data = ArrayList<ManageOrganizationSection>()
        // Team and project headers with counts, their rows, and an empty placeholder appear only
        // on an unfiltered level-one page of a team or group; a project (type 99) shows none of
        // them.
        if (level == 1 && TextUtils.isEmpty(keyword) && orgType != 99) {
            response.teams.let {
                data.add(ManageOrganizationSection(context.getString(R.string.combine_child_team_count, it.size)))
                it.forEach { team -> data.add(ManageOrganizationSection(team)) }
                if (it.isEmpty()) {
                    data.add(ManageOrganizationSection(context.getString(R.string.combine_no_team), true))
                }
            }
            response.projects.let {
                data.add(ManageOrganizationSection(context.getString(R.string.combine_child_project_count, it.size)))
                it.forEach { project -> data.add(ManageOrganizationSection(project)) }
                if (it.isEmpty()) {
                    data.add(ManageOrganizationSection(context.getString(R.string.combine_no_project), true))
                }
            }
        }
        // The member count and the role cache are refreshed under the same condition, but projects
        // are included too.
        if (level == 1 && TextUtils.isEmpty(keyword)) {
            data.add(ManageOrganizationSection(context.getString(R.string.combine_member_count, response.count)))
            roles = response.roles
        }

        response.users.let { users ->
            users.forEach { user ->
                val userWithRoles = attachRoles(user, response.user_roles, roles)
                data.add(ManageOrganizationSection(userWithRoles))
            }

            if (level == 1 && users.isEmpty()) {
                data.add(ManageOrganizationSection(context.getString(R.string.combine_no_member), true))
            }
        }

        sectionsLiveData.value = data
        // Crumbs change only on level-one loads: an unfiltered load takes the server's crumbs, and
        // a keyword search clears them.
        if (level == 1) {
            crumbsLiveData.value = if (TextUtils.isEmpty(keyword)) response.crumbs else emptyList()
        }
    }

    /**
     * A user with no entry in userRoles, or with no cached roles, gets an empty role list;
     * otherwise the roles whose role_id is among the user's role_ids are kept, in cached order.
     */
    private fun attachRoles(user: OrgUser, userRoles: List<OrgUserRole>, roles: List<OrgRole>?): OrgUserWithRole {
        val userRole = userRoles.find { it.user_id == user.id } ?: return OrgUserWithRole(user, emptyList())
        return OrgUserWithRole(user, roles?.filter { userRole.role_ids.contains(it.role_id)} ?: emptyList())
    }

    /**
     * level is a zero-based crumb index: with crumbs [A, B, C] and level 1, subList(0, 2) is [A,
     * B], so B is loaded. The index must be below the crumb count and crumbs must exist, otherwise
     * subList or last() throws. The crumb's level field is passed as orgType, and the new load
     * starts at level 1.
     */
    fun loadCrumbLevel(activity: Activity, level: Int, keyword: String?) {
        // 以所选层级的面包屑作为要加载的组织
        val crumb = (crumbsLiveData.value?.subList(0, level + 1)).orEmpty().last()
        loadOrganization(activity, keyword, crumb.org_id, crumb.level, 1)
    }


    /**
     * Holds the arguments of the failed request so the retry button replays it unchanged.
     */
    private inner class LoadErrorConsumer(private val activity: Activity,
                                          private val keyword: String?,
                                          private val organizationId: Long,
                                          private val orgType: Int,
                                          private val level: Int) : Consumer<Throwable> {

        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
            refreshCrumbs()
            val bizException = BizExceptionHelper.toBizException(throwable, null)
            BizExceptionHelper.showExceptionDialog(activity, bizException, true, true, RetryDialogListener())
        }

        private inner class RetryDialogListener : ConfirmDialogListener {
            override fun onCancel(dialogInterface: DialogInterface) {
                dialogInterface.dismiss()
            }

            override fun onConfirm(dialogInterface: DialogInterface) {
                loadOrganization(activity, keyword, organizationId, orgType, level)
            }
        }
    }
}
