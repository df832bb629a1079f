/*
 * Loads module titles from the module service, sorts them in place with TeamSpellComparator and
 * fills each title's module info. The result goes to the view on the calling thread, and after
 * onEvent clears the view it is dropped.
 */
package cn.nordalix.combine.biz.presenter.module

import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.helper.comparator.TeamSpellComparator
import com.alibaba.android.arouter.launcher.ARouter

class ModuleSortPresenterImpl(private var view: ModuleSortView?) : ModuleSortPresenter {

    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)

    override fun onEvent() {
        view = null
    }

    override fun loadSortedModules() {
        val sortedModuleTitles = moduleManagerService.getModuleTitles()
        sortedModuleTitles.sortWith(TeamSpellComparator())
        for (moduleTitleBO in sortedModuleTitles) {
            CombineModuleUtil.fillModuleInfo(moduleTitleBO.modules)
        }
        view?.showSortedModules(sortedModuleTitles)
    }
}
