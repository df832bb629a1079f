/*
 * Works out which organization, a team or a project, the workbench treats as selected, and keeps
 * that choice in per-user shared preferences. getSelectedOrganization first rebuilds the stored
 * choice through the project and team services. It then falls back to the first permitted joined
 * module and saves it through saveSelectedOrganization. As a last resort it uses the current team.
 * The id key and the is-project flag are written together and read together, so they must stay in
 * step. The module display mode is a separate string preference.
 */
package cn.nordalix.combine.biz.util

import common.base.constant.BizConstant
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.PaymentTypeHelper
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.bizcore.service.base.TeamService
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.helper.comparator.ModuleTitleTeamComparator
import com.alibaba.android.arouter.launcher.ARouter

object OrganizationHelper {

    private val projectService: ProjectService by lazy { ARouter.getInstance().navigation(ProjectService::class.java) }
    private val teamService: TeamService by lazy { ARouter.getInstance().navigation(TeamService::class.java) }
    /**
     * Unlike the two lazy services above, this one is looked up through ARouter as soon as the
     * object is initialized.
     */
    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)

    /**
     * 获取工作台中当前选中的机构
     */
    fun getSelectedOrganization(): ModuleTitleBO? {
        // LONG_INVALID_NUMBER is the sentinel for nothing saved, and it sends control straight to
        // the fallback below.
        val selectedOrganizationId = SharedPrefs.getInstance().getUserLong("selected_organization_id", BizConstant.LONG_INVALID_NUMBER)
        if (selectedOrganizationId == BizConstant.LONG_INVALID_NUMBER) {
            // 未选中
        } else {
            // The flag tells whether the stored id is a project id or a team id.
            if (SharedPrefs.getInstance().getUserBoolean("selected_organization_is_project")) {
                val project = projectService.getProjectById(selectedOrganizationId)
                project?.let {
                    // A stored project is returned only with its owning team. If either lookup
                    // returns null, control falls through to the default selection.
                    val team = teamService.getTeamById(it.team_id)
                    team?.let {
                        val moduleTitleBO = ModuleTitleBO(team)
                        moduleTitleBO.project = project
                        return moduleTitleBO
                    }
                }
            } else {
                val team = teamService.getTeamById(selectedOrganizationId)
                team?.let {
                    return ModuleTitleBO(team)
                }
            }
        }

        // 未选中返回默认机构
        val organizations = moduleManagerService.getJoinedModules()
        if (organizations.isNotEmpty()) {
            // Users with a payment type get the first permitted project and then the first
            // permitted team, each ordered by ModuleTitleTeamComparator; other users get teams
            // first. The pick is saved, so the next call takes the stored path.
            if (PaymentTypeHelper.hasCurrentUserPaymentType()) {
                val project = organizations.filter { it.isProject && it.hasPermission() }.sortedWith(ModuleTitleTeamComparator()).firstOrNull()
                if (project != null) {
                    saveSelectedOrganization(project)
                    return project
                } else {
                    val teams = organizations.filter { !it.isProject && it.hasPermission() }.sortedWith(ModuleTitleTeamComparator()).firstOrNull()
                    if (teams != null) {
                        saveSelectedOrganization(teams)
                        return teams
                    }
                }
            } else {
                val teams = organizations.filter { !it.isProject && it.hasPermission() }.sortedWith(ModuleTitleTeamComparator()).firstOrNull()
                if (teams != null) {
                    saveSelectedOrganization(teams)
                    return teams
                } else {
                    val project = organizations.filter { it.isProject && it.hasPermission() }.sortedWith(ModuleTitleTeamComparator()).firstOrNull()
                    if (project != null) {
                        saveSelectedOrganization(project)
                        return project
                    }
                }
            }
        }

        // 若机构不存在则返回当前用户所在机构
        val team = ARouter.getInstance().navigation(TeamService::class.java).currentTeam
        return team?.let { ModuleTitleBO(team) }
    }

    fun getModuleShowWay(): String {
        // When nothing is stored, the mode reads as "AGGREGATION".
        return SharedPrefs.getInstance().getUserString("module_show_Way", "AGGREGATION")
    }

    fun isAggregationMode(): Boolean = "AGGREGATION" == getModuleShowWay()

    fun isTilingMode(): Boolean = "TILING" == getModuleShowWay()

    fun saveSelectedOrganization(moduleTitleBO: ModuleTitleBO) {
        // A BO that carries a project is saved by projectId with the flag set to true, and
        // otherwise by teamId with the flag false, matching the branches in
        // getSelectedOrganization.
        if (moduleTitleBO.project != null) {
            SharedPrefs.getInstance().putUserBoolean("selected_organization_is_project", true)
            SharedPrefs.getInstance().putUserLong("selected_organization_id", moduleTitleBO.projectId)
        } else {
            SharedPrefs.getInstance().putUserBoolean("selected_organization_is_project", false)
            SharedPrefs.getInstance().putUserLong("selected_organization_id", moduleTitleBO.teamId)
        }
    }
}
