/*
 * A settings screen with one switch for automatic sync. Its starting state is read from
 * SyncSwitch, and every later toggle is saved by AutoSyncSwitchListener.
 */
package cn.nordalix.measure.ui.activity.biz

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import cn.nordalix.measure.R
import cn.nordalix.measure.navigation.config.SyncSwitch
import cn.nordalix.widget.activity.TitleActivity

class MeasureSyncConfigActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.measure_activity_sync_auto_config)
        initToolbar()
    }

    private fun initToolbar() {
        setToolbarTitleRes(R.string.module_name_measure)
        findViewById<SwitchCompat>(R.id.switch_is_auto_sync).run {
            // The state is set before the listener is attached, so loading it does not trigger a
            // save.
            isChecked = SyncSwitch.isOpen()

            setOnCheckedChangeListener(AutoSyncSwitchListener)
        }
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }
}
