/*
 * Declares an ARouter provider contract for the user's joined-app titles. It covers reading,
 * saving, ordering, adding and removing titles, and keeping a separate admin default list. It also
 * updates a single module's visibility or order inside a group, and queries modify logs by
 * condition. Several operations take the caller's current title list, so callers pass the list
 * they are editing together with the moved entry.
 */
package cn.nordalix.combine.biz.service

import cn.nordalix.bizcore.db.dataobject.combine.CombineModuleModifyLog
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.condition.ModuleModifyLogCondition

import com.alibaba.android.arouter.facade.template.IProvider

interface ModuleManagerService : IProvider {

    /**
     * 获取我参与的应用列表
     */
    fun getModuleTitles(): MutableList<ModuleTitleBO>

    /**
     * 获取管理员设置的默认我参与的应用列表
     */
    fun getJoinedModules(): MutableList<ModuleTitleBO>

    /**
     * 保存我参与的应用
     */
    fun saveModuleTitles(moduleTitleList: List<ModuleTitleBO>)

    /**
     * 根据order排序应用列表
     */
    fun sortModuleTitles(moduleTitleList: List<ModuleTitleBO>): List<ModuleTitleBO>

    /**
     * 添加到我的应用
     */
    fun addModuleTitle(moduleTitleList: List<ModuleTitleBO>, movedModule: ModuleTitleBO)

    /**
     * 从我的应用中移除
     */
    fun removeModuleTitle(moduleTitleList: List<ModuleTitleBO>, movedModule: ModuleTitleBO)

    /**
     * Both the argument and the result are nullable. When omitted, isVisible defaults to true for
     * calls made through this interface.
     */
    fun queryOrganizationModule(moduleTitleBO: ModuleTitleBO?, isVisible: Boolean = true): ModuleTitleBO?

    fun queryAllJoinModule(isNeedOrder: Boolean = true): MutableList<ModuleTitleBO>

    /**
     * 保存管理员设置的默认我参与的应用列表
     */
    fun saveJoinedModules(moduleTitleList: List<ModuleTitleBO>)

    /**
     * Visibility is passed as a Long, not a Boolean, and is addressed by the group id plus the
     * module id.
     */
    fun updateModuleVisibility(groupId: Long, moduleId: Long, isVisible: Long)

    fun updateModuleOrder(groupId: Long, moduleId: Long, moduleOrder: Long)

    /**
     * The only method here that takes a MutableList, while it still returns a read-only List.
     */
    fun normalizeModuleOrder(moduleTitleList: MutableList<ModuleTitleBO>): List<ModuleTitleBO>

    fun queryModifyLogs(moduleModifyLogCondition: ModuleModifyLogCondition): List<CombineModuleModifyLog>
}
