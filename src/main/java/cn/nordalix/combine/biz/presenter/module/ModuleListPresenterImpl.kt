/*
 * Drives the module list screen. buildModuleList loads joined and organization module titles,
 * normalizes and sorts the joined ones, and fills module info. It then refreshes the caches and
 * picks what to display by organization mode and the current query. loadModules runs that build on
 * the io scheduler and shows the result on the main thread, bound to the lifecycle. searchModules
 * filters the merged caches, and scrollToProject looks up positions in whichever list the query
 * says is shown.
 */
package cn.nordalix.combine.biz.presenter.module

import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.helper.comparator.ModuleTitleComparator
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.bizbase.util.SharedPrefs
import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModuleListPresenterImpl(private var view: ModuleListView?) : ModuleListPresenter {

    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)
    /**
     * Normalized, sorted joined titles; shown when there is no query and organization mode is off.
     */
    private val moduleTitles = mutableListOf<ModuleTitleBO>()
    /**
     * Last search result, used by scrollToProject while a query is active.
     */
    private val searchModules = mutableListOf<ModuleTitleBO>()
    /**
     * Titles from getModuleTitles, merged with moduleTitles when searching.
     */
    private val allModules = mutableListOf<ModuleTitleBO>()
    /**
     * Last query passed to searchModules; decides which list counts as shown.
     */
    private var queryText = ""

    override fun scrollToProject(projectId: Long) {
        // In organization mode without a query nothing scrolls. Otherwise the first title with a
        // matching projectId gives the position, or -1 when none matches, and that value is still
        // passed to the view.
        if (isOrganizationMode() && TextUtils.isEmpty(queryText)) {
            return
        } else {
            var position = -1
            val shownModules = if (TextUtils.isEmpty(queryText)) moduleTitles else searchModules
            for (i in 0 until shownModules.size) {
                if (shownModules[i].projectId == projectId) {
                    position = i
                    break
                }
            }
            view?.scrollToPosition(position)
        }
    }

    @Throws(CloneNotSupportedException::class)
    private fun buildModuleList(): List<ModuleTitleBO> {
        val actualModuleTitles = moduleManagerService.queryAllJoinModule()
        actualModuleTitles.sortWith(ModuleTitleComparator())
        val organizationModuleTitles = mutableListOf<ModuleTitleBO>()
        val selectedOrganization = OrganizationHelper.getSelectedOrganization()
        moduleManagerService.queryOrganizationModule(selectedOrganization)?.let { organizationModuleTitles.add(it) }
        organizationModuleTitles.sortWith(ModuleTitleComparator())
        // The first build for a user stores the sorted joined titles before normalization, then
        // sets the flag so later builds skip this step.
        if (!SharedPrefs.getInstance().getUserBoolean("init_module_order")) {
            moduleManagerService.saveModuleTitles(actualModuleTitles)
            SharedPrefs.getInstance().putUserBoolean("init_module_order", true)
        }
        val normalizeModuleTitles = moduleManagerService.normalizeModuleOrder(actualModuleTitles)

        val sortModuleTitles = moduleManagerService.sortModuleTitles(normalizeModuleTitles)
        for (moduleTitleBO in sortModuleTitles) {
            CombineModuleUtil.fillModuleInfo(moduleTitleBO.modules)
        }
        for (moduleTitleBO in organizationModuleTitles) {
            CombineModuleUtil.fillModuleInfo(moduleTitleBO.modules)
        }
        val fetchedModules = fetchAllModules()
        // Both caches are swapped under the same lock searchModules uses, so a concurrent search
        // merges either the old pair or the new pair.
        synchronized(this) {
            this.moduleTitles.clear()
            this.moduleTitles.addAll(sortModuleTitles)
            this.allModules.clear()
            this.allModules.addAll(fetchedModules)
        }

        // With a non-empty query this re-runs searchModules on the fresh caches. That does not
        // loop back here, because searchModules calls buildModuleList only for an empty query.
        val displayModules = if (isOrganizationMode()) organizationModuleTitles else {
            if (TextUtils.isEmpty(queryText)) sortModuleTitles else {
                searchModules(queryText)
            }
        }
        return displayModules
    }

    private fun fetchAllModules(): List<ModuleTitleBO> {
        val moduleTitles = moduleManagerService.getModuleTitles()
        val sortModuleTitles = moduleManagerService.sortModuleTitles(moduleTitles)
        for (moduleTitleBO in sortModuleTitles) {
            CombineModuleUtil.fillModuleInfo(moduleTitleBO.modules)
        }
        return sortModuleTitles
    }

    @Throws(CloneNotSupportedException::class)
    override fun searchModules(queryText: String): List<ModuleTitleBO> {
        // Stored first so buildModuleList and scrollToProject see the new query.
        this.queryText = queryText
        val displayModules: List<ModuleTitleBO> = if (TextUtils.isEmpty(queryText)) {
            // An empty query rebuilds the full list on the calling thread, including all service
            // queries.
            buildModuleList()
        } else {
            // The set drops titles that are equal between the two caches, as judged by
            // ModuleTitleBO's equality.
            val mergedModules = mutableSetOf<ModuleTitleBO>()
            synchronized(this) {
                mergedModules.addAll(this.moduleTitles)
                mergedModules.addAll(allModules)
            }
            val searchResultModules = CombineModuleUtil.searchModules(queryText, mergedModules.toList()).sortedWith(ModuleTitleComparator())
            this.searchModules.clear()
            this.searchModules.addAll(searchResultModules)
            // A copy is returned, so changes to it do not reach the stored search results.
            searchResultModules.toMutableList()
        }
        return displayModules
    }

    override fun isOrganizationMode(): Boolean {
        return OrganizationHelper.isAggregationMode()
    }

    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun loadModules(lifecycleOwner: LifecycleOwner, showLoading: Boolean) {
        if (showLoading) {
            this.view?.showLoading()
        }
        // The build runs on the io scheduler and results arrive on the main thread. The
        // subscription ends with the lifecycle, and doFinally hides the loader after success,
        // error or disposal. Errors go to ErrorConsumer and show nothing.
        Observable.create<List<ModuleTitleBO>> {
            val displayModules: List<ModuleTitleBO> = buildModuleList()
            it.onNext(displayModules)
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(lifecycleOwner).doFinally {
            if (showLoading) {
                view?.hideLoading()
            }
        }.subscribe({ view?.showModuleTitles(it) }, ErrorConsumer)
    }
}
