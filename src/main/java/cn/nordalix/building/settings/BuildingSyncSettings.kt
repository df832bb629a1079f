/*
 * Keeps building auto-sync preferences in per-user SharedPrefs, falling back to 300 seconds
 * between syncs, 1 issue, and photo downloads switched on. The pass-audit photo flag is also split
 * by user id, which is appended to its base key.
 */
package cn.nordalix.building.settings

import cn.nordalix.bizbase.util.SharedPrefs

object BuildingSyncSettings {

    private var syncIntervalKey = "building_auto_sync_interval_second"
    private var syncIssueNumKey = "building_auto_sync_issue_num"
    private var downloadIssuePhotoKey = "download_issue_photo"
    private var downloadPassAuditPhotoKey = "download_pass_audit_photo"

    fun getSyncIntervalSecond() = SharedPrefs.getInstance().getUserInt(syncIntervalKey, 300)
    fun getSyncIssueNum() = SharedPrefs.getInstance().getUserInt(syncIssueNumKey, 1)
    fun isDownloadIssuePhoto() = SharedPrefs.getInstance().getUserBoolean(downloadIssuePhotoKey, true)

    fun setSyncIntervalSecond(seconds: Int) {
        SharedPrefs.getInstance().putUserInt(syncIntervalKey, seconds)
    }

    fun setSyncIssueNum(num: Int) {
        SharedPrefs.getInstance().putUserInt(syncIssueNumKey, num)
    }

    fun setDownloadIssuePhoto(enabled: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(downloadIssuePhotoKey, enabled)
    }

    private fun getPassAuditPhotoKey(userId: Long): String {
        return downloadPassAuditPhotoKey + "_" + userId
    }

    /**
     * Returns null rather than the default when userId is null. Otherwise it returns the stored
     * flag, defaulting to true. For example, user 42 reads key "download_pass_audit_photo_42".
     */
    fun isDownloadPassAuditPhoto(userId: Long?): Boolean? {
        return userId?.run {
            return SharedPrefs.getInstance().getUserBoolean(getPassAuditPhotoKey(userId), true)
        }
    }

    /**
     * A null userId writes nothing, so the flag keeps its previous value.
     */
    fun setDownloadPassAuditPhoto(userId: Long?, enabled: Boolean) {
        userId?.run {
            SharedPrefs.getInstance().putUserBoolean(getPassAuditPhotoKey(userId), enabled)
        }
    }
}
