/*
 * Callbacks a presenter uses to drive an issue screen's loading, messages, refresh, editability
 * and dialog.
 */
package cn.nordalix.house.biz.presenter.issue

interface IssueActionView {

    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String)

    fun setRefreshing(isRefreshing: Boolean)
    fun setEditable(isEditable: Boolean)

    fun dismissDialog()
}
