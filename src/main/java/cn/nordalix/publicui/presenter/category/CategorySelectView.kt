/*
 * Screen callbacks the category presenter uses for the loading state, category lists and the
 * selected-leaf count.
 */
package cn.nordalix.publicui.presenter.category

import cn.nordalix.bizcore.db.dataobject.common.Category

interface CategorySelectView {
    fun showLoading()
    fun showCategories(categories: List<Category>)
    fun hideLoading()
    fun updateSelectedCount(selectedCount:Int)
}
