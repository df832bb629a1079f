/*
 * Saves every check change of a switch as the auto-sync setting through SyncSwitch.save.
 */
package cn.nordalix.measure.ui.activity.biz

import android.widget.CompoundButton
import cn.nordalix.measure.navigation.config.SyncSwitch

object AutoSyncSwitchListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SyncSwitch.save(isChecked)
    }
}
