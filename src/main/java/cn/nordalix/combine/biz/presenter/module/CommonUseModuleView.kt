/*
 * View callback that receives the ordered common-use modules, whether classification info exists,
 * and the section list of titles, modules and hints.
 */
package cn.nordalix.combine.biz.presenter.module

import cn.nordalix.combine.entity.ModuleClassifySection
import cn.nordalix.combine.entity.ModuleItemBO

interface CommonUseModuleView {

    /**
     * 显示常用模块列表
     * @param commonUseAppIds
     * @param hasClassifyInfo
     * @param sectionList
     */
    fun showCommonUseModules(commonUseAppIds: MutableList<ModuleItemBO>, hasClassifyInfo: Boolean,
                             sectionList: MutableList<ModuleClassifySection>)
}
