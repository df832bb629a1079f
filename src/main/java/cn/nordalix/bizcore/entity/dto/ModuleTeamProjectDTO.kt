/*
 * Holds modules, projects, teams and followed ids as four mutable lists that start empty, for
 * callers to fill and read.
 */
package cn.nordalix.bizcore.entity.dto

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule
import cn.nordalix.bizcore.db.dataobject.common.Project
import cn.nordalix.bizcore.db.dataobject.common.Team

class ModuleTeamProjectDTO {
    val modules = mutableListOf<CombineModule>()
    val projects = mutableListOf<Project>()
    val teams = mutableListOf<Team>()
    val follows = mutableListOf<Long>()
}
