package cn.nordalix.combine.adapter

import cn.nordalix.combine.entity.ModuleItemBO

/**
 * 选择模块监听接口
 */
interface ModuleItemSelectListener {
    /**
     * 选择模块
     */
    fun onModuleItemSelected(teamId: Long, projectId: Long, moduleItem: ModuleItemBO, position: Int, select: Boolean)
}
