/*
 * Reads and writes two per-user boolean switches in SharedPrefs: downloading issue photos and
 * auto-syncing after a task status change. Both default to true when never set.
 */
package cn.nordalix.keyprocedure.settings

import cn.nordalix.bizbase.util.SharedPrefs

object SyncSettings {
    private val DOWNLOAD_ISSUE_PHOTO = "download_issue_photo"
    private val IS_AUTO_SYNC_AFTER_TASK_STATUS_CHANGED = "is_auto_sync_after_task_status_changed"

    /**
     * No value is kept here; each access reads SharedPrefs, so a value written by the setter is
     * seen on the next read.
     */
    @JvmStatic
    val isDownloadIssuePhoto: Boolean
        get() = SharedPrefs.getInstance().getUserBoolean(DOWNLOAD_ISSUE_PHOTO, true)

    @JvmStatic
    fun isAutoSyncAfterTaskStatusChanged(): Boolean = SharedPrefs.getInstance().getUserBoolean(IS_AUTO_SYNC_AFTER_TASK_STATUS_CHANGED, true)

    @JvmStatic
    fun setDownloadIssuePhoto(isAutoDownload: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(DOWNLOAD_ISSUE_PHOTO, isAutoDownload)
    }

    @JvmStatic
    fun setAutoSyncAfterTaskStatusChanged(isAutoSync: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(IS_AUTO_SYNC_AFTER_TASK_STATUS_CHANGED, isAutoSync)
    }
}
