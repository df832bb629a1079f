/*
 * Declares the provider contract for the locally stored module list. It covers replacing the list,
 * looking modules up by app name, app id or source pair, mapping between app ids and names, and
 * two existence checks.
 */
package cn.nordalix.bizcore.service.common

import cn.nordalix.bizcore.db.dataobject.combine.CombineModule

import com.alibaba.android.arouter.facade.template.IProvider

interface ModuleService : IProvider {
    fun saveModules(moduleList: List<CombineModule>)

    fun getAppIdsByAppNames(appNames: List<String>): List<Long>

    fun getModulesByAppNames(appNames: List<String>): List<CombineModule>

    /**
     * Matches on both the source and the source id.
     */
    fun getModuleBySource(source: Int, sourceId: Long): CombineModule?

    fun getModuleByAppName(appName: String): CombineModule?

    fun getModuleByAppId(appId: Long): CombineModule?

    fun getAllModules(): List<CombineModule>

    fun getAppNamesByAppIds(appIds: List<Long>): List<String>

    fun getAppName(appId: Long): String

    /**
     * The parameter holds app ids.
     */
    fun getModulesByAppIds(follows: List<Long>): List<CombineModule>

    /**
     * 是否包含 categoryrecognition 模块
     */
    fun hasCategoryRecognitionModule(): Boolean

    /**
     * 是否拥有source为2的模块
     */
    fun hasSourceTwoModules(): Boolean
}
