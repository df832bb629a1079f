/*
 * Turns flat project and team lists into one ordered list of ProjectSection rows: each team's name
 * as a header followed by that team's projects, then a header with an empty name for projects that
 * matched no team. buildSections first writes an uppercase pinyin spell onto every team and
 * project, then sorts the teams. For each team, filterProjectsByTeam pulls that team's projects
 * out of a shared working list, so whatever is left at the end forms the trailing group. Both
 * sorters put names that do not start with a Chinese character ahead of those that do, and order
 * each group by spell.
 */
package cn.nordalix.schedule.sync

import android.text.TextUtils
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team
import cn.nordalix.schedule.entity.ProjectSection
import cn.nordalix.util.common.ListUtils
import com.github.promeg.pinyinhelper.Pinyin

object ProjectSectionBuilder {

    /**
     * Example: teams A (id 1) and B (id 2) with projects p1 (team 1) and p2 (team 3) give [header
     * A, p1, header "", p2]. B has no projects and gets no header. The input lists are copied, but
     * the spell values are written onto the caller's Team and Project objects.
     */
    fun buildSections(tmpProjectList: List<Project>, tmpTeamList: List<Team>): List<ProjectSection> {
        // This is a mutable copy because filterProjectsByTeam removes every matched project from
        // it; the caller's list is not changed.
        val projectList = arrayListOf<Project>()
        projectList.addAll(tmpProjectList)

        val result = arrayListOf<ProjectSection>()

        val teamList = arrayListOf<Team>()
        teamList.addAll(tmpTeamList)
        /*
            建立拼音排序的索引
         */
        for (team in teamList) {
            var spell = Pinyin.toPinyin(team.team_name, "")
            // An empty pinyin result falls back to "#", so every spell is non-empty, and
            // uppercasing keeps the spell comparisons in both sorters independent of letter case.
            spell = if (TextUtils.isEmpty(spell)) {
                "#"
            } else {
                spell.toUpperCase()
            }
            team.spell = spell
        }

        for (project in projectList) {
            var spell = Pinyin.toPinyin(project.name, "")
            spell = if (TextUtils.isEmpty(spell)) {
                "#"
            } else {
                spell.toUpperCase()
            }
            project.spell = spell
        }

        // Spells must already be assigned here, since both sorters compare them.
        val teamListSorted = sortTeamsBySpell(teamList)

        val teamIterator = teamListSorted.iterator()
        while (teamIterator.hasNext()) {
            val team = teamIterator.next()

            val projectListByTeam = filterProjectsByTeam(projectList, team.id)
            if (ListUtils.isEmpty(projectListByTeam)) {
                // This removes the team only from the local sorted list, so a team without
                // projects produces no header.
                teamIterator.remove()
                continue
            }
            val targetProjectList = sortProjectsBySpell(projectListByTeam)
            result.add(ProjectSection(team.team_name))
            for (targetProject in targetProjectList) {
                result.add(ProjectSection(targetProject))
            }
        }

        // Projects still here matched none of the teams' ids, including every project of a team
        // whose id is null, and they are listed under a header with an empty name.
        if (!ListUtils.isEmpty(projectList)) {
            result.add(ProjectSection(""))
            for (project in sortProjectsBySpell(projectList)) {
                result.add(ProjectSection(project))
            }
        }

        return result
    }

    /**
     * Collects the projects whose team_id equals teamId and removes them from list, so each
     * project lands in at most one team section. A null teamId matches nothing and leaves list
     * unchanged.
     */
    private fun filterProjectsByTeam(list: MutableList<Project>, teamId: Long?): List<Project> {
        val targetList = arrayListOf<Project>()
        val projectIterator = list.iterator()
        // 逐个遍历，拿到团队下的项目
        while (projectIterator.hasNext()) {
            val project = projectIterator.next()

            val teamIdOfProject = project.team_id
            if (teamId == null || teamId != teamIdOfProject) {
                continue
            }

            targetList.add(project)

            // 删除已排列完成的项目
            projectIterator.remove()
        }

        return targetList
    }

    /**
     * Returns a new list with projects whose name does not start with a Chinese character first,
     * then those that do, each group ordered by its spell string. Each name needs at least one
     * character because its first one is read.
     */
    private fun sortProjectsBySpell(list: List<Project>): ArrayList<Project> {
        val targetList = arrayListOf<Project>()
        val hanProjectList = arrayListOf<Project>()
        val latinProjectList = arrayListOf<Project>()

        // 把项目列表分成 汉字开头 和 其他 两类
        for (project in list) {
            val name = project.name
            if (Pinyin.isChinese(name[0])) {
                hanProjectList.add(project)
            } else {
                latinProjectList.add(project)
            }
        }

        // 对 非汉字 类项目进行排序
        if (!ListUtils.isEmpty(latinProjectList)) {
            latinProjectList.sortWith(kotlin.Comparator<Project> { left, right ->
                return@Comparator left.spell.compareTo(right.spell)
            })
            targetList.addAll(latinProjectList)
        }

        // 对 汉字 类项目进行排序
        if (!ListUtils.isEmpty(hanProjectList)) {
            hanProjectList.sortWith(kotlin.Comparator<Project> { left, right ->
                return@Comparator left.spell.compareTo(right.spell)
            })
            targetList.addAll(hanProjectList)
        }

        return targetList
    }

    /**
     * Uses the same ordering as sortProjectsBySpell, except that a team with an empty name goes
     * into the non-Chinese group instead of having its first character read.
     */
    private fun sortTeamsBySpell(list: List<Team>): ArrayList<Team> {
        val targetList = arrayListOf<Team>()
        val hanTeamList = arrayListOf<Team>()
        val invalidTeamList = arrayListOf<Team>()

        // 把团队列表分成 汉字开头 和 其他 两类
        for (team in list) {
            val teamName = team.team_name
            if (TextUtils.isEmpty(teamName)) {
                invalidTeamList.add(team)
                continue
            }

            val firstChar = teamName[0]
            if (Pinyin.isChinese(firstChar)) {
                hanTeamList.add(team)
            } else {
                invalidTeamList.add(team)
            }
        }

        // 对 非汉字 类团队进行排序
        if (!ListUtils.isEmpty(invalidTeamList)) {
            invalidTeamList.sortWith(kotlin.Comparator<Team> { left, right ->
                return@Comparator left.spell.compareTo(right.spell)
            })
            targetList.addAll(invalidTeamList)
        }

        // 对 汉字 类团队进行排序
        if (!ListUtils.isEmpty(hanTeamList)) {
            hanTeamList.sortWith(kotlin.Comparator<Team> { left, right ->
                return@Comparator left.spell.compareTo(right.spell)
            })
            targetList.addAll(hanTeamList)
        }

        return targetList
    }


}
