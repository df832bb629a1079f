/*
 * Extension helpers on BleDevice that choose a display name and add or remove devices in a list,
 * treating devices with the same MAC as the same device.
 */
package cn.nordalix.publicui.util

import android.text.TextUtils
import com.clj.fastble.data.BleDevice

fun BleDevice.getDisplayName(): String {
    return if (!TextUtils.isEmpty(this.name)) {
        this.name
    } else if (!TextUtils.isEmpty(this.mac)) {
        this.mac
    } else {
        ""
    }
}

fun BleDevice.removeFromMutableList(list: MutableList<BleDevice>) {
    // Only the first entry with a matching MAC is removed.
    list.find {
        this.mac == it.mac
    }?.let {
        list.remove(it)
    }
}

fun BleDevice.addToShowList(list: MutableList<BleDevice>) {
    // Devices without a name never reach the list.
    if (TextUtils.isEmpty(this.name)) return

    // A device whose MAC is already listed is skipped, so the list keeps the first instance seen.
    list.find {
        this.mac == it.mac
    }?.let {
        // don't do anything
    } ?: run {
        // add dev into list
        list.add(this)
    }
}
