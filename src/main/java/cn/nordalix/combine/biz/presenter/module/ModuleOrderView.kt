/*
 * View callbacks for the project-order screen, showing either a filtered list of module titles or
 * the ordered list.
 */
package cn.nordalix.combine.biz.presenter.module

import cn.nordalix.combine.entity.ModuleTitleBO

interface ModuleOrderView {

    /**
     * 显示过滤的项目
     * @param moduleTitles
     */
    fun showFilteredTitles(moduleTitles: List<ModuleTitleBO>)

    /**
     * 显示排序的项目
     * @param moduleTitles
     */
    fun showOrderedTitles(moduleTitles: List<ModuleTitleBO>)
}
