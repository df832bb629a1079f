/*
 * Callback that reports a module picked within a team's project section.
 */
package cn.nordalix.combine.adapter

import cn.nordalix.combine.entity.ModuleItemBO

interface ModuleItemCheckListener {
    /**
     * 选择模块
     */
    fun onModuleItemCheck(teamId: Long, projectId: Long, moduleItem: ModuleItemBO)
}
