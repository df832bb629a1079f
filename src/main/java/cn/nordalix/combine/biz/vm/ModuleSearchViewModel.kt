/*
 * Searches the selected organization's modules by keyword and returns either an empty list or a
 * single title holding the matches, changing the title object that the service returned.
 */
package cn.nordalix.combine.biz.vm

import android.text.TextUtils

import androidx.lifecycle.ViewModel

import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.entity.ModuleTitleBO
import com.alibaba.android.arouter.launcher.ARouter

import java.util.Collections

class ModuleSearchViewModel : ViewModel() {
    private val moduleService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)

    fun searchModules(keyword: String): List<ModuleTitleBO> {
        val moduleTitle = moduleService.queryOrganizationModule(OrganizationHelper.getSelectedOrganization(), false)
        if (moduleTitle == null) {
            return Collections.emptyList()
        }
        // An empty keyword returns the title with its module list emptied, not with all of its
        // modules.
        if (TextUtils.isEmpty(keyword)) {
            moduleTitle.modules = arrayListOf()
            return arrayListOf(moduleTitle)
        }
        CombineModuleUtil.fillModuleInfo(moduleTitle.modules)
        // Matching is a case-sensitive substring test on the name, run after fillModuleInfo has
        // processed the full list; if nothing matches, the title is dropped entirely.
        moduleTitle.modules = moduleTitle.modules.filter {
            it.name.contains(keyword)
        }.toMutableList()
        if (moduleTitle.modules.isEmpty()) {
            return Collections.emptyList()
        }
        return arrayListOf(moduleTitle)
    }
}
