/*
 * Response that holds raw team, project and module lists and turns the team and project adapters
 * into Project and Team objects on demand. groups and companies are both TeamAdapter lists, and
 * getTeam merges them into one Team list; getProject maps ProjectAdapter entries to Project. A
 * null source list gives an empty result. Two permission ints are folded into one
 * ParcelValues.Permission value, with participate taking precedence over permission.
 */
package cn.nordalix.bizcore.entity.response

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.entity.biz.SeqInfo
import cn.nordalix.network.response.BaseBizResponse
import common.base.constant.ParcelValues

class ModuleTeamProjectResponse : BaseBizResponse() {

    var payment_type: Int? = null
    var groups: List<TeamAdapter>? = null
    var companies: List<TeamAdapter>? = null
    var apps: List<CombineModule>? = null
    var projects: List<ProjectAdapter>? = null
    var watermark: Boolean = false
    var seq_info: List<SeqInfo>? = null
    var follows: MutableList<Long>? = null

    /**
     * Copies fields one by one and filters nothing, so the output has exactly as many entries as
     * the input.
     */
    private fun convertProject(projectList: List<ProjectAdapter>): List<Project> {
        return projectList.map { projectAdapter ->
            Project().apply {
                id = projectAdapter.id
                name = projectAdapter.name
                team_id = projectAdapter.team_id
                update_at = projectAdapter.update_at
                // participate is tested first. participate=1 with permission=1 gives PARTICIPATE.
                // participate=0 with permission=1 gives PERMISSION. Any other pair gives NONE.
                permission = when {
                    projectAdapter.participate == 1 -> ParcelValues.Permission.PARTICIPATE  // 参与者
                    projectAdapter.permission == 1 -> ParcelValues.Permission.PERMISSION // 有权限
                    else -> ParcelValues.Permission.NONE  // 无权限
                }
                app_ids = projectAdapter.app_ids
            }
        }
    }

    /**
     * Groups are added before companies, so that order is kept, and a team present in both lists
     * yields two Team entries.
     */
    private fun convertTeam(groupList: List<TeamAdapter>, companyList: List<TeamAdapter>): List<Team> {
        val teamList = mutableListOf<TeamAdapter>()
        teamList.addAll(groupList)
        teamList.addAll(companyList)
        return teamList.map { teamAdapter ->
            Team().apply {
                // The adapter's team_id becomes the Team's id.
                id = teamAdapter.team_id
                team_name = teamAdapter.team_name
                parent_team_id = teamAdapter.parent_team_id
                update_at = teamAdapter.update_at
                permission = when {
                    teamAdapter.participate == 1 -> ParcelValues.Permission.PARTICIPATE  // 参与者
                    teamAdapter.permission == 1 -> ParcelValues.Permission.PERMISSION // 有权限
                    else -> ParcelValues.Permission.NONE  // 无权限
                }
                app_ids = teamAdapter.app_ids
            }

        }
    }

    fun getProject(): List<Project> {
        return convertProject(projects ?: emptyList())
    }

    /**
     * Null groups or companies count as empty, so either list alone still converts.
     */
    fun getTeam(): List<Team> {
        return convertTeam(groups ?: emptyList(), companies ?: emptyList())
    }

    /**
     * Unset numeric fields stay 0, which the mapping reads as NONE permission.
     */
    class TeamAdapter {
        var team_id: Long = 0
        var team_name: String? = null
        var parent_team_id: Long = 0
        var update_at: Long = 0
        var permission: Int = 0
        var participate: Int = 0
        var app_ids: List<Long>? = null
    }

    class ProjectAdapter {
        var id: Long = 0
        var name: String? = null
        var team_id: Long = 0
        var update_at: Long = 0
        var permission: Int = 0
        var participate: Int = 0
        var app_ids: List<Long>? = null
    }
}
