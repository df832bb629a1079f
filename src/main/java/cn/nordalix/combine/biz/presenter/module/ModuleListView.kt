/*
 * View callbacks for the loading indicator, scrolling to a position and showing titles.
 */
package cn.nordalix.combine.biz.presenter.module

import cn.nordalix.combine.entity.ModuleTitleBO

interface ModuleListView {

    fun showLoading()

    fun hideLoading()

    fun scrollToPosition(position: Int)

    fun showModuleTitles(moduleTitles: List<ModuleTitleBO>)
}
