/*
 * Backs a screen for choosing and ordering module titles, keeping two cached lists filled from
 * ModuleManagerService. cancelEdit fills allModules with every title, sorted; confirmEdit fills
 * selectedModules with the joined modules, sorted and then normalized. searchModuleTitles reads
 * allModules and filterModuleTitles returns selectedModules, so both give empty lists until the
 * matching load method has run. Moving titles and saving the order go straight to the service and
 * leave both caches unchanged. After onEvent clears the view, loaded lists are cached but no
 * longer shown.
 */
package cn.nordalix.combine.biz.presenter.module

import android.text.TextUtils
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.helper.comparator.ModuleTitleComparator
import cn.nordalix.combine.entity.ModuleTitleBO
import com.alibaba.android.arouter.launcher.ARouter

class ModuleTitlePresenter(private var view: ModuleOrderView?) : ModuleOrderPresenter {
    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)
    private val selectedModules = ArrayList<ModuleTitleBO>()
    private val allModules = ArrayList<ModuleTitleBO>()

    @Throws(CloneNotSupportedException::class)
    override fun searchModuleTitles(queryText: String): List<ModuleTitleBO> {
        // An empty query returns the cached list object itself, so a caller that changes it also
        // changes allModules.
        return if (TextUtils.isEmpty(queryText)) {
            allModules
        } else {
            CombineModuleUtil.searchModules(queryText, allModules, false)
        }
    }

    override fun moveTitleUp(data: List<ModuleTitleBO>, bo: ModuleTitleBO) {
        moduleManagerService.addModuleTitle(data, bo)
    }

    override fun moveTitleDown(data: List<ModuleTitleBO>, bo: ModuleTitleBO) {
        moduleManagerService.removeModuleTitle(data, bo)
    }

    override fun cancelEdit() {
        val all = moduleManagerService.getModuleTitles()
        all.sortWith(ModuleTitleComparator())
        allModules.clear()
        allModules.addAll(all)
        view?.showOrderedTitles(all)
    }

    override fun confirmEdit() {
        val selected = moduleManagerService.queryAllJoinModule()
        selected.sortWith(ModuleTitleComparator())
        val resultList = moduleManagerService.normalizeModuleOrder(selected)
        selectedModules.clear()
        selectedModules.addAll(resultList)
        view?.showFilteredTitles(resultList)
    }

    override fun updateModuleOrder(data: List<ModuleTitleBO>) {
        moduleManagerService.saveJoinedModules(data)
    }

    override fun filterModuleTitles(queryText: String): List<ModuleTitleBO> {
        return selectedModules
    }

    override fun onEvent() {
        view = null
    }
}
