/*
 * View contract that SyncPresenter drives through the sync states.
 */
package cn.nordalix.schedule.adjust

interface SyncResultView {

    fun showSyncStart()

    fun hideSyncDialog()

    fun showSyncTerminated()

    fun onSyncSuccess()

    fun onSyncFailed()
}
