/*
 * Builds the common-use module screen for the selected organization. It reads that organization's
 * module title and splits its modules into two parts: the common-use list, and the remaining
 * modules grouped under classification sections with titles and hints. Both parts go to the view.
 * Saving and reading the common-use order both go through EditModuleOrderHelper for the selected
 * organization. All work runs on the calling thread, and onEvent drops the view so later results
 * are discarded.
 */
package cn.nordalix.combine.biz.presenter.module

import common.base.app.BaseApplication
import cn.nordalix.bizcore.helper.ModuleClassifyInfoHelper
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.service.ModuleManagerService
import cn.nordalix.combine.biz.util.CombineModuleUtil
import cn.nordalix.combine.biz.util.EditModuleOrderHelper
import cn.nordalix.combine.biz.util.OrganizationHelper
import cn.nordalix.combine.entity.ModuleClassifySection
import cn.nordalix.combine.entity.ModuleItemBO
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter

class CommonUseModulePresenterImpl(private var view: CommonUseModuleView?) : CommonUseModulePresenter {

    /**
     * Looked up through ARouter once, when the presenter is constructed.
     */
    private val moduleManagerService: ModuleManagerService = ARouter.getInstance().navigation(ModuleManagerService::class.java)

    /**
     * Common-use modules follow the order of commonUseAppIdList, not module order; an id matching
     * no module adds nothing, and when the organization has no module title both lists stay empty.
     */
    override fun loadCommonUseModules(commonUseAppIdList: List<Long>) {
        val selectedOrganization = OrganizationHelper.getSelectedOrganization()
        val organizationModuleTitle = moduleManagerService.queryOrganizationModule(selectedOrganization, false)
        organizationModuleTitle?.let { CombineModuleUtil.fillModuleInfo(it.modules) }
        val classifyList = ModuleClassifyInfoHelper.getSeqInfoList()
        val commonUseModules = ArrayList<ModuleItemBO>()
        val allModules = mutableListOf<ModuleClassifySection>()
        organizationModuleTitle?.let { moduleTitle ->
            val modules = moduleTitle.modules

            // The nested loop keeps id order: with ids [7, 3] the module with appId 7 comes first
            // even if it is listed after 3.
            for (commonAppId in commonUseAppIdList) {
                for (moduleItem in modules) {
                    if (commonAppId == moduleItem.appId) {
                        commonUseModules.add(moduleItem)
                    }
                }
            }
            // Without classification info, every non-common module goes into one flat run of
            // module items, with no titles or hints.
            if (classifyList.isEmpty()) {
                val moduleList = ArrayList<ModuleItemBO>()
                for (moduleItem in modules) {
                    if (!commonUseAppIdList.contains(moduleItem.appId)) {
                        moduleList.add(moduleItem)
                    }
                }
                allModules += moduleList.map { ModuleClassifySection.newModuleItem(it) }
            } else {
                // Each classification emits a title, then its non-common modules in app_seq order,
                // then at most one hint.
                for (classifyInfo in classifyList) {
                    allModules.add(ModuleClassifySection.newTitleItem(classifyInfo.name))
                    val moduleList = ArrayList<ModuleItemBO>()
                    classifyInfo.app_seq?.let { classifyAppIds ->
                        for (classifyAppId in classifyAppIds) {
                            for (moduleItem in modules) {
                                if (classifyAppId == moduleItem.appId && !commonUseAppIdList.contains(moduleItem.appId)) {
                                    moduleList.add(moduleItem)
                                }
                            }
                        }
                    }
                    allModules += moduleList.map { ModuleClassifySection.newModuleItem(it) }
                    // Hint choice: a null or empty app_seq gives the no-module hint; otherwise the
                    // flag below stays true only when none of app_seq's ids belong to this
                    // organization's modules.
                    if (ListUtils.isEmpty(classifyInfo.app_seq)) {
                        allModules.add(ModuleClassifySection.newHintItem(BaseApplication.getContext().getString(R.string.combine_has_no_module_in_classify)))
                    } else {
                        val appSeq = classifyInfo.app_seq!!
                        var isCommon = true
                        for (appId in appSeq) {
                            val appIds = modules.map { it.appId }
                            if (appIds.contains(appId)) {
                                isCommon = false
                                break
                            }
                        }
                        // Example: app_seq [5, 8], modules with appIds 5 and 9, common ids [5]: 5
                        // is found, so the flag is false and moduleList is empty, giving the
                        // all-added hint. With app_seq [8] alone the flag stays true and the
                        // no-module hint is shown.
                        if (!isCommon) {
                            if (moduleList.isEmpty()) {
                                allModules.add(ModuleClassifySection.newHintItem(BaseApplication.getContext().getString(R.string.combine_all_module_had_add_to_common_use)))
                            }
                        } else {
                            allModules.add(ModuleClassifySection.newHintItem(BaseApplication.getContext().getString(R.string.combine_has_no_module_in_classify)))
                        }
                    }
                }
            }
        }
        // hasClassifyInfo reflects classifyList even when the organization title was null and both
        // lists are empty.
        view?.showCommonUseModules(commonUseModules, classifyList.isNotEmpty(), allModules)
    }

    /**
     * Stores the given modules as the selected organization's common-use order.
     */
    override fun saveCommonUseModules(data: List<ModuleItemBO>) {
        val selectedOrganization = OrganizationHelper.getSelectedOrganization()
        EditModuleOrderHelper.saveModuleOrder(selectedOrganization, data)
    }

    /**
     * Clearing the view makes later view?. calls no-ops, so a load after this delivers nothing.
     */
    override fun onEvent() {
        view = null
    }

    /**
     * Reads the stored order from the selected organization's module title, which is passed on as
     * is even when the query returns null.
     */
    override fun getCommonUseAppIds(): List<Long> {
        val selectedOrg = OrganizationHelper.getSelectedOrganization()
        val moduleTitle = moduleManagerService.queryOrganizationModule(selectedOrg, false)
        return EditModuleOrderHelper.getModuleOrder(moduleTitle)
    }
}
