/*
 * Groups modules under a team, or under one project of that team, and exposes the names, pinyin
 * spellings and permission used to title and sort a section. The group's identity is the pair of
 * team id and project id, and a missing project is mapped to BizConstant.LONG_INVALID_NUMBER.
 * clone copies the modules list one item at a time, but team and project stay shared with the
 * original.
 */
package cn.nordalix.combine.entity

import common.base.constant.BizConstant
import common.base.constant.PermissionConstant
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.bizcore.service.base.TeamService
import com.alibaba.android.arouter.launcher.ARouter
import com.github.promeg.pinyinhelper.Pinyin

class ModuleTitleBO (
        val team: Team
): Cloneable {

    var project: Project? = null

    var top: Boolean = false
    var modules: MutableList<ModuleItemBO> = mutableListOf()

    val teamName: String by lazy {
        team.team_name
    }

    /** 组织结构 */
    val teamNames: List<String?> by lazy {
        val teamService = ARouter.getInstance().navigation(TeamService::class.java)
        // Each id in the team's path is resolved through TeamService; an id with no team gives a
        // null entry instead of being dropped.
        team.teamPathIds.map { teamService.getTeamById(it)?.team_name }
    }

    val teamId: Long get() {
        return team.id
    }

    /**
     * 拼音
     */
    val teamNameSpell: String by lazy {
       // As a side effect, this writes the spelling into the shared Team object, which other
       // holders of that team then see.
       team.spell = Pinyin.toPinyin(team.team_name, "").toUpperCase()
        team.spell
    }

    val isProject: Boolean get() {
        return project != null
    }

    val projectId: Long get() {
        // With no project, every title for the same team gets this same value, so two team-level
        // titles are equal.
        return if (project == null) BizConstant.LONG_INVALID_NUMBER else project!!.id
    }

    val projectName: String get() {
        return if (project == null) "" else project!!.name
    }

    /**
     * 拼音
     */
    val projectNameSpell: String by lazy {
        Pinyin.toPinyin(projectName, "").toUpperCase()
    }

    fun hasPermission(): Boolean {
        // A project's permission overrides the team's permission whenever a project is set.
        return if (project != null) {
            project?.permission != PermissionConstant.Permission.NO_PERMISSION
        } else {
            team.permission != PermissionConstant.Permission.NO_PERMISSION
        }
    }

    public override fun clone(): ModuleTitleBO {
        return (super.clone() as ModuleTitleBO).apply {
            // Cloning the items as well lets the copy's checked flags change without affecting the
            // original's modules.
            modules = modules.map { it.clone() }.toMutableList()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ModuleTitleBO

        // Only the team and project ids are compared, which keeps this consistent with hashCode
        // below.
        if (teamId != other.teamId) return false
        if (projectId != other.projectId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = teamId.hashCode()
        result = 31 * result + projectId.hashCode()
        return result
    }

}
