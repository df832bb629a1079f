/*
 * Sync-only presenter contract for pausing a sync type or starting a routing plan when online.
 */
package cn.nordalix.routing.issue.ui

import android.content.Context
import app.events.EventListener
import cn.nordalix.bizsync.util.SyncConnection

interface SyncContract : EventListener {

    fun syncIssueLogs(syncConnection: SyncConnection)

    fun syncIfNetworkAvailable(context: Context, syncConnection: SyncConnection, projectId: Long)
}
