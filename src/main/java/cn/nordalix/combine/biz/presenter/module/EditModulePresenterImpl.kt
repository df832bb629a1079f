/*
 * Backs the module edit screen. loadModules fetches module titles and marks each module checked
 * unless a modify log with addOrDelete 1 names its app id. It then caches and shows the titles.
 * addEditModule queues edits, which saveChanges replays to the module service in order.
 * searchModules only searches what the last loadModules cached.
 */
package cn.nordalix.combine.biz.presenter.module

import android.text.TextUtils
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.helper.comparator.ModuleTitleComparator
import cn.nordalix.combine.entity.EditModuleBO
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.combine.entity.ModuleTitleBO
import cn.nordalix.combine.entity.condition.ModuleModifyLogCondition
import com.alibaba.android.arouter.launcher.ARouter

class EditModulePresenterImpl(private var view: EditModuleView?) : EditModulePresenter {

    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)
    /**
     * Cache filled by loadModules and read by searchModules; replaced as a whole on each load.
     */
    private val moduleTitles: MutableList<ModuleTitleBO> = ArrayList()
    /**
     * Pending edits in call order; each addEditModule call appends, so toggling one module twice
     * yields two entries applied in sequence.
     */
    private val editModules: MutableList<EditModuleBO> = ArrayList()

    /**
     * Only teamId, projectId, the module's appId and isCheck are stored.
     */
    override fun addEditModule(teamId: Long, projectId: Long, moduleItemBO: ModuleItemBO, visibility: Int, isCheck: Boolean) {
        editModules.add(EditModuleBO(teamId, projectId, moduleItemBO.appId, isCheck))
    }

    @Throws(CloneNotSupportedException::class)
    override fun searchModules(queryText: String): List<ModuleTitleBO> {
        // An empty query returns the cached list itself, not a copy, so callers see later reloads
        // through it.
        if (TextUtils.isEmpty(queryText)) {
            return moduleTitles
        } else {
            return CombineModuleUtil.searchModules(queryText, moduleTitles)
        }
    }

    /**
     * Returns false when nothing was queued. Otherwise it sends every entry, checked ones through
     * updateModuleOrder and unchecked ones through updateModuleVisibility, then returns true.
     */
    override fun saveChanges(): Boolean {
        if (editModules.isEmpty()) {
            return false
        }
        for (moduleBO in editModules) {
            if (moduleBO.isCheck) {
                moduleManagerService.updateModuleOrder(moduleBO.teamId, moduleBO.projectId, moduleBO.appId)
            } else {
                moduleManagerService.updateModuleVisibility(moduleBO.teamId, moduleBO.projectId, moduleBO.appId)
            }
        }
        return true
    }

    override fun onEvent() {
        view = null
    }

    override fun loadModules() {
        // In aggregation mode only the selected organization's title is used, giving an empty list
        // when the service returns null; otherwise every joined title.
        val moduleTitles = if (OrganizationHelper.isAggregationMode()) {
            val tempList = mutableListOf<ModuleTitleBO>()
            val selectedOrg = OrganizationHelper.getSelectedOrganization()
            moduleManagerService.queryOrganizationModule(selectedOrg, false)?.let {
                tempList.add(it)
            }
            tempList
        } else {
            moduleManagerService.queryAllJoinModule(false)
        }
        moduleTitles.sortWith(ModuleTitleComparator())
        // Order normalization applies only outside aggregation mode.
        val normalizeModuleTitles = if (OrganizationHelper.isAggregationMode()) {
            moduleTitles
        } else {
            moduleManagerService.normalizeModuleOrder(moduleTitles)
        }
        for (moduleTitle in normalizeModuleTitles) {
            val moduleModifyLogCondition = ModuleModifyLogCondition()
            moduleModifyLogCondition.teamId = moduleTitle.teamId
            moduleModifyLogCondition.projectId = moduleTitle.projectId
            // Example: if the logs for a project name appId 3, then modules 3 and 4 become
            // unchecked and checked respectively.
            moduleModifyLogCondition.addOrDelete = 1
            val moduleModifyLogs = moduleManagerService.queryModifyLogs(moduleModifyLogCondition)
            val appIds = ArrayList<Long>()
            for (moduleModifyLog in moduleModifyLogs) {
                appIds.add(moduleModifyLog.appId)
            }
            moduleTitle.modules.forEach { it.checked = !appIds.contains(it.appId) }
            CombineModuleUtil.fillModuleInfo(moduleTitle.modules)
        }
        // The local moduleTitles shadows this field, hence the explicit this.
        this.moduleTitles.clear()
        this.moduleTitles.addAll(normalizeModuleTitles)
        view?.showModuleTitles(normalizeModuleTitles)
    }

}
