/*
 * Presenter contract for the common-use module screen: load modules for given app ids, save chosen
 * modules, and read the current common-use app ids.
 */
package cn.nordalix.combine.biz.presenter.module

import app.events.EventListener
import cn.nordalix.combine.entity.ModuleItemBO

interface CommonUseModulePresenter : EventListener {

    /**
     * 加载常用模块列表
     */
    fun loadCommonUseModules(commonUseAppIdList: List<Long>)

    /**
     * 保存常用模块
     * @param data
     */
    fun saveCommonUseModules(data: List<ModuleItemBO>)

    /**
     * 获取常用模块 app_ids
     * @return
     */
    fun getCommonUseAppIds(): List<Long>
}
