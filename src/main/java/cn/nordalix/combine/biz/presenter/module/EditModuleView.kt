/*
 * View callback that receives the module titles loaded for editing.
 */
package cn.nordalix.combine.biz.presenter.module

import cn.nordalix.combine.entity.ModuleTitleBO

interface EditModuleView {

    fun showModuleTitles(moduleTitles: List<ModuleTitleBO>)
}
