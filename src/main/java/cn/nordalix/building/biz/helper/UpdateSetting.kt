/*
 * Applies sync setting changes: each update first stores the value in BuildingSyncSettings or
 * SyncPreferences, then, if BuildingSyncState holds a plan, pushes the change into the sync
 * service through SyncConnection.runInSyncService. With no plan, only the stored value changes.
 * The mobile-network update is the exception, since it resets the scheduled config whether or not
 * a plan exists.
 */
package cn.nordalix.building.biz.helper

import android.content.Context
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.util.SyncConnection
import cn.nordalix.bizsync.util.SyncPlanFactory
import cn.nordalix.building.data.area.ProjSettingHelper
import cn.nordalix.building.sync.BuildingSyncState
import cn.nordalix.building.settings.BuildingSyncSettings

class UpdateSetting {
    fun isDownloadPassAuditIssuePhoto(projectId: Long): Boolean {
        // A stored per-project choice wins; when it is null, the default is the inverse of the
        // unapprove-only flag, so no stored value with the flag set gives false.
        return BuildingSyncSettings.isDownloadPassAuditPhoto(projectId) ?: !ProjSettingHelper.getInstance().isUnapproveImageDownloadOnly(projectId)
    }

    fun updateDownloadIssuePhoto(context: Context, isDownload: Boolean) {
        BuildingSyncSettings.setDownloadIssuePhoto(isDownload)
        val syncPlan = BuildingSyncState.syncPlan
        if (syncPlan != null) {
            SyncConnection.runInSyncService(context) {
                // Every row's bundle gets the new flag before the plan is resubmitted, so the
                // submitted plan carries the new value.
                for (syncRow in syncPlan.syncRows) {
                    syncRow.rowBundle.putBoolean("DOWNLOAD_PHOTO_SETTING", isDownload)
                }
                submitPlan(syncPlan)
            }
        }
    }

    fun updateEnableAutoSync(context: Context, enable: Boolean) {
        val userSetting = SyncPreferences.getInstance()
        userSetting.setAutoSyncByWifi(enable)
        val builder = BuildingSyncState.syncPlan
        if (builder != null) {
            // Enabling reschedules with 0 as the third argument and the stored interval as the
            // fourth; disabling cancels the plan's tasks by its planId.
            if (enable) {
                SyncConnection.runInSyncService(context) { schedulePlan(builder, 0, 0L, BuildingSyncSettings.getSyncIntervalSecond().toLong()) }
            } else {
                SyncConnection.runInSyncService(context) { cancelTasks(builder.planId) }
            }
        }
    }

    fun updateDownloadPassAuditIssuePhoto(context: Context, projectId: Long, isDownload: Boolean) {
        BuildingSyncSettings.setDownloadPassAuditPhoto(projectId, isDownload)
        val syncPlan = BuildingSyncState.syncPlan
        if (syncPlan != null) {
            SyncConnection.runInSyncService(context) {
                // Same pattern as updateDownloadIssuePhoto, but under the pass-audit key.
                for (syncRow in syncPlan.syncRows) {
                    syncRow.rowBundle.putBoolean("DOWNLOAD_PASS_AUDIT_PHOTO_SETTING", isDownload)
                }
                submitPlan(syncPlan)
            }
        }
    }

    fun updateAutoSyncByMobileNetwork(context: Context, enable: Boolean) {
        val userSetting = SyncPreferences.getInstance()
        userSetting.setAutoSyncByMobileNetwork(enable)
        // The scheduled config is rebuilt from SyncPlanFactory after the preference is stored.
        SyncConnection.runInSyncService(context) { setScheduledConfig(SyncPlanFactory.createScheduledConfig()) }
    }

    fun updateAutoSyncIntervalSecond(context: Context, intervalSecond: Int) {
        BuildingSyncSettings.setSyncIntervalSecond(intervalSecond)
        val plan = BuildingSyncState.syncPlan
        if (plan != null) {
            SyncConnection.runInSyncService(context) {
                // The new interval is passed as both of the last two arguments, unlike
                // updateEnableAutoSync, which passes 0 for the first.
                schedulePlan(plan, 0, intervalSecond.toLong(), intervalSecond.toLong())
            }
        }
    }
}
