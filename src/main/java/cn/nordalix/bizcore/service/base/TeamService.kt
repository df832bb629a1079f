/*
 * Declares an ARouter provider for reading teams, including sub-teams, the current team and its
 * id, and for saving a list of teams.
 */
package cn.nordalix.bizcore.service.base

import cn.nordalix.bizcore.db.dataobject.common.Team

import com.alibaba.android.arouter.facade.template.IProvider

interface TeamService : IProvider {

    fun getTeams(): List<Team>

    /**
     * The result is nullable, so callers must handle an id that matches no team.
     */
    fun getTeamById(teamId: Long): Team?

    fun getSubTeams(parentId: Long): List<Team>

    fun saveTeams(teams: List<out Team>)

    /**
     * Nullable, so callers must handle having no current team.
     */
    val currentTeam: Team?

    fun getCurrentTeamId(): Long

    fun getAllTeams(): MutableList<Team>

    /**
     * 获取激活状态的团队
     */
    fun getActiveTeams(): MutableList<Team>

    fun getOwnedTeams(): MutableList<Team>
}
