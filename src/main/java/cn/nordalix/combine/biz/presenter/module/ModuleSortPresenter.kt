/*
 * Presenter contract for loading all module titles in sorted order.
 */
package cn.nordalix.combine.biz.presenter.module

import app.events.EventListener

interface ModuleSortPresenter : EventListener {

    /**
     * 加载已排序的所有项目
     */
    fun loadSortedModules()
}
