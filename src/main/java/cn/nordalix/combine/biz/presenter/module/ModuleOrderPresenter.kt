package cn.nordalix.combine.biz.presenter.module

import app.events.EventListener
import cn.nordalix.combine.entity.ModuleTitleBO

/**
 * moveTitleUp and moveTitleDown take the full list together with the title to move. Only
 * searchModuleTitles declares CloneNotSupportedException.
 */
interface ModuleOrderPresenter : EventListener {

    /**
     * 搜索项目
     * @param searchText
     * @return
     */
    @Throws(CloneNotSupportedException::class)
    fun searchModuleTitles(searchText: String): List<ModuleTitleBO>

    /**
     * 项目上移
     * @param moduleTitles
     * @param moduleTitle
     */
    fun moveTitleUp(moduleTitles: List<ModuleTitleBO>, moduleTitle: ModuleTitleBO)

    /**
     * 项目下移
     * @param moduleTitles
     * @param moduleTitle
     */
    fun moveTitleDown(moduleTitles: List<ModuleTitleBO>, moduleTitle: ModuleTitleBO)

    /**
     * 放弃修改
     */
    fun cancelEdit()

    /**
     * 确认修改
     */
    fun confirmEdit()

    /**
     * 修改项目顺序
     * @param moduleTitles
     */
    fun updateModuleOrder(moduleTitles: List<ModuleTitleBO>)

    /**
     * 过滤项目
     * @param queryString
     * @return
     */
    fun filterModuleTitles(queryString: String): List<ModuleTitleBO>
}
