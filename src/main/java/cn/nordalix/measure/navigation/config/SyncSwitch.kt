package cn.nordalix.measure.navigation.config

import cn.nordalix.bizbase.util.SharedPrefs

/**
 * The user's switch for syncing the measure module by itself (the auto sync settings screen); on until
 * the user turns it off.
 */
object SyncSwitch {
    private const val MEASURE_AUTO_SYNC = "measure_auto_sync"

    fun isOpen(): Boolean = SharedPrefs.getInstance().getUserBoolean(MEASURE_AUTO_SYNC, true)

    fun save(open: Boolean) {
        SharedPrefs.getInstance().putUserBoolean(MEASURE_AUTO_SYNC, open)
    }
}
