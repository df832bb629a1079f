/*
 * Callbacks that sync code uses to update a screen's list, progress, dialog and empty state.
 */
package cn.nordalix.building.sync

interface SyncView {

    fun refreshList()

    fun showSyncProgress(status: Int)

    fun showSyncProgressDetail(progress: Int, total: Int)

    fun dismissDialog()

    fun isForeground(): Boolean

    fun showEmptyView()

}
