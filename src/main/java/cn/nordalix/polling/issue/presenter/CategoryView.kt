/*
 * Callbacks a presenter uses to toggle loading, show category lists or one category's data, and
 * report errors.
 */
package cn.nordalix.polling.issue.presenter

import cn.nordalix.polling.entity.vo.CategoryDataVO

interface CategoryView {
    fun showLoading()
    fun hideLoading()
    fun showCategoryList(categoryList: List<CategoryDataVO>)
    fun showError(throwable: Throwable)
    fun showCategoryData(categoryData: CategoryDataVO, groupId: Int)
}
