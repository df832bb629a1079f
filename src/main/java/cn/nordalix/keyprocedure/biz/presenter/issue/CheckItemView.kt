/*
 * Screen callbacks a check item presenter drives: photo paths, refresh state, loading indicator.
 */
package cn.nordalix.keyprocedure.biz.presenter.issue

interface CheckItemView {

    fun showPhotoPaths(photoPathList: List<String>, index: Int)

    fun setRefreshing(refreshing: Boolean)

    fun showLoading()

    fun hideLoading()
}
