/*
 * View callback that receives the sorted module titles to display.
 */
package cn.nordalix.combine.biz.presenter.module

import cn.nordalix.combine.entity.ModuleTitleBO

interface ModuleSortView {

    fun showSortedModules(moduleTitles: List<ModuleTitleBO>)
}
