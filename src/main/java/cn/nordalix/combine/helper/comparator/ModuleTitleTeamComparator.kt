/*
 * Orders ModuleTitleBO items in three tiers. Group teams come first, by teamNameSpell, then
 * non-project entries, then projects by raw projectName. Among non-project entries, a shorter
 * teamNames list sorts first. Equal-length lists compare by teamNameSpell.
 */
package cn.nordalix.combine.helper.comparator

import cn.nordalix.combine.entity.ModuleTitleBO

class ModuleTitleTeamComparator : Comparator<ModuleTitleBO> {

    override fun compare(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        return compareGroups(lhs, rhs)
    }

    private fun compareGroups(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        // Group status is checked before isProject, so a group entry sorts first even if it is
        // also flagged as a project.
        return if (lhs.team.isGroup && rhs.team.isGroup) {
            // 与组的比较
            lhs.teamNameSpell.compareTo(rhs.teamNameSpell)
        } else if (lhs.team.isGroup) {
            -1
        } else if (rhs.team.isGroup) {
            1
        } else {
            // 与非组的比较
            compareProjects(lhs, rhs)
        }
    }

    /**
     * For example, lists of sizes 1 and 2 return -1 without looking at any names.
     */
    private fun compareTeamNames(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        val lhsTeamNames = lhs.teamNames
        val rhsTeamNames = rhs.teamNames
        if (lhsTeamNames.size < rhsTeamNames.size) {
            return -1
        }
        if (lhsTeamNames.size > rhsTeamNames.size) {
            return 1
        }
        return lhs.teamNameSpell.compareTo(rhs.teamNameSpell)
    }

    private fun compareProjects(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        // A project always sorts after a non-project.
        return if (!lhs.isProject && !rhs.isProject) {
            // 都是团队
            compareTeamNames(lhs, rhs)
        } else if (lhs.isProject && rhs.isProject) {
            // 都是项目
            lhs.projectName.compareTo(rhs.projectName)
        } else if (lhs.isProject) {
            1
        } else {
            -1
        }
    }
}
