/*
 * Keeps a per-user history of BLE MAC addresses as one comma-joined preference string, and reads
 * and writes it in full on each change. It also reports a connected device from BleManager and
 * sets up the manager with logging and timeouts.
 */
package cn.nordalix.publicui.util

import android.app.Application
import android.text.TextUtils
import cn.nordalix.bizbase.util.SharedPrefs
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import common.base.app.BaseApplication

object BleHelper {

    private const val BLE_DEVICE_MACS_HISTORY = "ble_device_macs_history"
    private const val OPERATE_TIMEOUT = 5000

    fun getMacHistory(): List<String> {
        // An absent history defaults to "", which TextUtils.split turns into an empty array, so
        // the result is an empty list rather than one blank entry; "A,B" gives [A, B].
        val history = SharedPrefs.getInstance().getUserString(BLE_DEVICE_MACS_HISTORY, "")
        return TextUtils.split(history, ",").toList()
    }

    fun addMacToHistory(mac: String) {
        // Read, modify, then write back the whole string; the write is skipped when the MAC is
        // already present, so the history holds no duplicates.
        val macsHistory = getMacHistory().toMutableList()
        if (!macsHistory.contains(mac)) {
            macsHistory.add(mac)
            SharedPrefs.getInstance().putUserString(BLE_DEVICE_MACS_HISTORY, TextUtils.join(",", macsHistory))
        }
    }

    fun removeMacFromHistory(mac: String) {
        val macsHistory = getMacHistory().toMutableList()
        // Unchanged history is not rewritten.
        if (macsHistory.contains(mac)) {
            macsHistory.remove(mac)
            SharedPrefs.getInstance().putUserString(BLE_DEVICE_MACS_HISTORY, TextUtils.join(",", macsHistory))
        }
    }

    fun getConnectedDevice(): BleDevice? {
        return if (BleManager.getInstance().allConnectedDevice.isNullOrEmpty()) {
            null
        } else {
            // With several connected devices, only the first in BleManager's list is returned.
            BleManager.getInstance().allConnectedDevice[0]
        }
    }

    fun initBleManager(application: Application) {
        // init must run before the settings below are applied to the same singleton.
        BleManager.getInstance().init(application)
        BleManager.getInstance().apply {
            enableLog(BaseApplication.isDebug(application.applicationContext))
            // Connect timeout is a 5000 literal, the same value as OPERATE_TIMEOUT.
            setConnectOverTime(5000)
            setOperateTimeout(OPERATE_TIMEOUT)
        }
    }
}
