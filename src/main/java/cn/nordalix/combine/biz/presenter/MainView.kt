/*
 * Callbacks that MainPresenter makes on the main screen; each call there is null-guarded.
 */
package cn.nordalix.combine.biz.presenter

interface MainView {

    fun showLoading()

    fun hideLoading()

    fun setTeamTitle(title: String?)

    fun getAppModuleList(syncing: Boolean)

    fun onClearData()

    fun onManageFlagUpdated()
}
