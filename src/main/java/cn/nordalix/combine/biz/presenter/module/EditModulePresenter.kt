package cn.nordalix.combine.biz.presenter.module

import app.events.EventListener
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO

/**
 * addEditModule only queues a change; nothing is written until saveChanges, which returns false
 * when nothing was queued. An empty query returns the loaded titles unfiltered.
 */
interface EditModulePresenter : EventListener {

    /**
     * 添加修改的模块
     * @param teamId
     * @param projectId
     * @param moduleItemBO
     * @param visibility
     * @param isCheck
     */
    fun addEditModule(teamId: Long, projectId: Long, moduleItemBO: ModuleItemBO, visibility: Int, isCheck: Boolean)

    /**
     * 查询相关项目和其下的所有模块
     * @param queryText
     */
    @Throws(CloneNotSupportedException::class)
    fun searchModules(queryText: String): List<ModuleTitleBO>

    /**
     * 保存修改的模块
     * @return
     */
    fun saveChanges(): Boolean

    /**
     * 加载项目真实模块
     */
    fun loadModules()
}
