/*
 * Contract for the module list screen: loading modules bound to a lifecycle, searching them by
 * text, scrolling to a project and reporting organization mode. onEvent is inherited from
 * EventListener.
 */
package cn.nordalix.combine.biz.presenter.module

import androidx.lifecycle.LifecycleOwner
import app.events.EventListener
import cn.nordalix.combine.entity.ModuleTitleBO

interface ModuleListPresenter : EventListener {

    /**
     * 滑动到项目
     * @param projectId
     */
    fun scrollToProject(projectId: Long)

    /**
     * 加载模块列表
     * @param lifecycleOwner
     * @param showLoading
     */
    fun loadModules(lifecycleOwner: LifecycleOwner, showLoading: Boolean)

    /**
     * 查询模块列表
     * @param queryText
     */
    @Throws(CloneNotSupportedException::class)
    fun searchModules(queryText: String): List<ModuleTitleBO>

    /**
     * 是否是部门模式
     * @return
     */
    fun isOrganizationMode(): Boolean
}
