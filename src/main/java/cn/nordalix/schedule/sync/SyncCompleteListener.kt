/*
 * Single-method callback for reporting that a sync is done.
 */
package cn.nordalix.schedule.sync

interface SyncCompleteListener {
    fun onSyncDone()
}
