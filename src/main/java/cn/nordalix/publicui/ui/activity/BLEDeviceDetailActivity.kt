/*
 * Shows a chosen BLE device with two actions, disconnect and remove from history. Each action
 * finishes the screen and returns the device to the caller with a flag for the chosen action. The
 * screen is opened through Starter.start, which puts the device under the extra key read back
 * here.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.getDisplayName
import cn.nordalix.widget.activity.BaseTitleActivity
import com.clj.fastble.data.BleDevice
import kotlinx.android.synthetic.main.activity_ble_device_detail.*

class BLEDeviceDetailActivity : BaseTitleActivity() {

    companion object Starter {
        // ble_device
        private const val KEY_PRODUCT_SIVAL_DETECT_BLE_DEVICE = "ble_device"

        fun start(activity: Activity, bleDevice: BleDevice) {
            val intent = Intent(activity, BLEDeviceDetailActivity::class.java).apply {
                putExtra(KEY_PRODUCT_SIVAL_DETECT_BLE_DEVICE, bleDevice)
            }
            // The caller must handle request code 121 in onActivityResult to read the returned
            // flags.
            activity.startActivityForResult(intent, 121)
        }
    }

    private val bleDevice: BleDevice? by lazy {
        // The as? cast turns a missing extra, or one that is not a BleDevice, into null instead of
        // throwing.
        intent.getParcelableExtra<Parcelable>(KEY_PRODUCT_SIVAL_DETECT_BLE_DEVICE) as? BleDevice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_device_detail)

        setToolbarTitleText(bleDevice?.getDisplayName().orEmpty())

        initViews()
    }

    override fun isStatisticsDisabled(): Boolean = false


    private fun initViews() {
        // When the BLE manager holds no GATT connection for this device, the disconnect row is
        // hidden and only removal stays available.
        if (com.clj.fastble.BleManager.getInstance().getBluetoothGatt(bleDevice) == null) {
            ll_disconnect_ble_device.visibility = View.GONE
        }
        tv_disconnect_ble_device.setOnClickListener {
            finishWithResult(true, false)
        }
        tv_remove_ble_device_from_history.setOnClickListener {
            finishWithResult(false, true)
        }
    }

    private fun finishWithResult(isDisconnect: Boolean, isRemove: Boolean) {
        val data = Intent().apply {
            putExtra(KEY_PRODUCT_SIVAL_DETECT_BLE_DEVICE, bleDevice)
            // Each flag is written only when it is true, so the caller must read an absent key as
            // false.
            if (isDisconnect) {
                putExtra("is_disconnect_ble_device", isDisconnect)
            }
            if (isRemove) {
                putExtra("is_remove_ble_device", isRemove)
            }
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
