/*
 * Builds module tiles for a fixed set of app codes. The codes are resolved to app ids through the
 * routed ModuleService, every known module is filtered by those ids, and each match becomes a
 * ModuleItemBO carrying its name and logo URL.
 */
package cn.nordalix.combine.biz.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import cn.nordalix.bizcore.service.common.ModuleService
import cn.nordalix.combine.entity.ModuleItemBO
import com.alibaba.android.arouter.launcher.ARouter

class ModuleListViewModel(application: Application) : AndroidViewModel(application) {
    private val moduleService = ARouter.getInstance().navigation(ModuleService::class.java)

    private fun getModulesByAppIds(appIds: List<Long>): List<ModuleItemBO> {
        // Output order follows getAllModules, not the order of the codes; a code with no matching
        // module adds nothing.
        return moduleService.getAllModules().filter { appIds.contains(it.app_id) }.map {
            ModuleItemBO(it.app_id).apply {
                name = it.name
                iconUrl = it.logo
            }
        }.toMutableList()
    }

    private fun getDefaultAppCodes(): MutableList<String> {
        return mutableListOf(
                "rhyf", "fhys", "cjcy",
                "gdkf", "quality_inspect", "visual_progress",
                "working_log", "safety_inspect", "temporary_inspection",
                "design_inspect", "gcgl")
    }

    fun getDefaultModules() = getModulesByAppIds(moduleService.getAppIdsByAppNames(getDefaultAppCodes()))

    /**
     * getDefaultAppCodes returns a new list on each call, so the two extra codes extend only this
     * request and never the default set.
     */
    fun getAllModules() = getModulesByAppIds(moduleService.getAppIdsByAppNames(getDefaultAppCodes().apply {
        add("gxgl")
        add("scsl")
    }))
}
