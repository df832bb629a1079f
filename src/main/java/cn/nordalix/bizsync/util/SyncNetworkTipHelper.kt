/*
 * Shows a long toast about syncing over mobile data, but only when a context is given and the
 * device is on a mobile network.
 */
package cn.nordalix.bizsync.util

import android.content.Context
import android.widget.Toast
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizsync.R
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.util.common.ToastUtil

object SyncNetworkTipHelper {
    fun showMobileNetworkTip(context: Context?) {
        if (context == null) return
        val isMobileNetwork = NetworkUtil.isMobileNetwork(context)
        val isFirstAutoSyncByMobileNetwork = SyncPreferences.getInstance().isFirstAutoSyncByMobileNetwork
        if (isMobileNetwork && isFirstAutoSyncByMobileNetwork) {
            ToastUtil.showToastWithDuration(
                    context, context.resources.getString(R.string.sync_mobile_network_tip), Toast.LENGTH_LONG)
            // Clearing the flag makes this a one-time tip, so later calls stay silent until
            // something sets the preference again.
            SyncPreferences.getInstance().isFirstAutoSyncByMobileNetwork = false
        }
    }
}
