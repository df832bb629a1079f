/*
 * Attaches a caller to sync updates; the callback defaults to null.
 */
package cn.nordalix.schedule.adjust

import android.content.Context

interface SyncRegistrar {

    fun register(context: Context?, callback: (() -> Unit)? = null)
}
