/*
 * Receives built category paths and toggles a loading indicator.
 */
package cn.nordalix.polling.category

import cn.nordalix.polling.entity.vo.CategoryPathShowVO

interface CategoryPathView {

    fun showCategoryPaths(paths: List<CategoryPathShowVO>)

    fun hideLoading()

    fun showLoading()
}
