/*
 * Shows one switch bound to the auto-sync-after-task-status-change setting: creating the screen
 * loads the layout, sets the title, seeds the switch from SyncSettings and then attaches a
 * listener that writes each toggle straight back to SyncSettings.
 */
package cn.nordalix.keyprocedure.ui.activity.biz

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import cn.nordalix.keyprocedure.R
import cn.nordalix.keyprocedure.settings.SyncSettings
import cn.nordalix.widget.activity.TitleActivity

class KeyProSyncConfigActivity : TitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.keyprocedure_activity_sync_auto_config)
        initToolbar()
    }

    override fun isStatisticsDisabled(): Boolean {
        return false
    }

    private fun initToolbar() {
        setToolbarTitleRes(R.string.module_name_key_procedure)
        // The stored value is applied before the listener is attached on the next line, so this
        // first assignment is not written back to SyncSettings.
        findViewById<SwitchCompat>(R.id.switch_is_auto_sync).isChecked = SyncSettings.isAutoSyncAfterTaskStatusChanged()
        this.findViewById<SwitchCompat>(R.id.switch_is_auto_sync).setOnCheckedChangeListener(SyncSwitchListener)
    }

    /**
     * Holds no reference to the activity; it only forwards the new checked state to SyncSettings.
     */
    private object SyncSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            SyncSettings.setAutoSyncAfterTaskStatusChanged(isChecked)
        }
    }
}
