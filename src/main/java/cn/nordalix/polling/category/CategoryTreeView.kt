/*
 * Receives category path objects for a tree and toggles loading.
 */
package cn.nordalix.polling.category

import cn.nordalix.polling.entity.vo.CategoryPathShowVO

interface CategoryTreeView {

    fun showCategoryTree(categories: List<CategoryPathShowVO>)

    fun hideLoading()

    fun showLoading()
}
