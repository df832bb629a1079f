/*
 * Loading and error callbacks that SyncPresenter calls around starting sync.
 */
package cn.nordalix.routing.issue.ui

interface SyncProgressView {

    fun showLoading()

    fun hideLoading()

    fun showSyncError()
}
