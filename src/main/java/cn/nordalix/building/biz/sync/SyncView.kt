package cn.nordalix.building.biz.sync

/**
 * What the building task list asks of the activity that hosts it.
 */
interface SyncView {

    fun showSyncGuide()

    fun showSyncProgressDetail(progress: Int, total: Int)

    fun onSyncDone()

    fun isForeground(): Boolean

    /**
     * The state codes are the ones ProjectTeamModel.onSyncStatusChanged handles.
     */
    fun setSyncState(state: Int)
}
