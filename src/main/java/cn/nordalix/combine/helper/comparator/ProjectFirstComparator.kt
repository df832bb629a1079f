/*
 * Places non-project entries ahead of projects. Projects are ordered by projectNameSpell and the
 * rest by teamNameSpell, and group status plays no part.
 */
package cn.nordalix.combine.helper.comparator

import cn.nordalix.combine.entity.ModuleTitleBO

/**
 * 团队排在项目之前
 */
class ProjectFirstComparator : Comparator<ModuleTitleBO> {

    override fun compare(lhs: ModuleTitleBO, rhs: ModuleTitleBO): Int {
        if (lhs.isProject && rhs.isProject) {
            // 都是项目
            return lhs.projectNameSpell.compareTo(rhs.projectNameSpell)
        } else if (!lhs.isProject && !rhs.isProject) {
            // 都是团队
            return lhs.teamNameSpell.compareTo(rhs.teamNameSpell)
        } else if (lhs.isProject != rhs.isProject) {
            // For example, a project lhs against a team rhs returns 1, so the project goes second.
            return if (lhs.isProject) 1 else -1
        } else {
            return ModuleTitleComparator.compareModuleTitles(lhs, rhs)
        }
    }

}
