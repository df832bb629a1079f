package cn.nordalix.combine.adapter

import cn.nordalix.combine.entity.ModuleItemBO

/**
 * 选择模块监听接口
 */
interface ModuleItemClickListener {
    /**
     * 选择模块
     */
    fun onModuleItemClick(teamId: Long, projectId: Long, moduleItem: ModuleItemBO)
}
