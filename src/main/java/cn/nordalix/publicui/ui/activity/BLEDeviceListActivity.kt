/*
 * Lists Bluetooth devices in two lists fed by BleDeviceViewModel. The view model holds the saved
 * devices, the found devices and the connection state as LiveData. The activity only observes
 * these and pushes them into the two adapters. Scanning runs from onResume to onPause, and what
 * the detail page asks for comes back through onActivityResult as extras.
 */
package cn.nordalix.publicui.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import cn.nordalix.publicui.R
import cn.nordalix.publicui.ui.adapter.BleDeviceAdapter
import cn.nordalix.publicui.ui.adapter.HistoryBleDeviceAdapter
import cn.nordalix.publicui.vm.BleDeviceViewModel
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.activity.BaseTitleActivity
import cn.nordalix.widget.dialog.LoadingDialog
import com.clj.fastble.data.BleDevice
import kotlinx.android.synthetic.main.activity_ble_device_list.*

/**
 * The Bluetooth measuring devices of "/publicui/activity/ble_device_list": the devices connected
 * before (by MAC) and the other named devices in range, found by scanning while the screen is shown.
 * Tapping a device connects it (a first connection makes it one of "my devices"); tapping one of my
 * devices opens its detail page, which disconnects it or forgets it.
 */
class BLEDeviceListActivity : BaseTitleActivity() {

    // Created on first use through ViewModelProviders, so it is scoped to this activity and
    // survives a configuration change.
    private val viewModel: BleDeviceViewModel by lazy {
        ViewModelProviders.of(this).get(BleDeviceViewModel::class.java)
    }
    private val savedAdapter = HistoryBleDeviceAdapter(mutableListOf())
    private val otherAdapter = BleDeviceAdapter(mutableListOf())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_device_list)
        setToolbarTitleRes(R.string.ble_device_list)

        rv_saved_devices.layoutManager = LinearLayoutManager(this)
        rv_saved_devices.adapter = savedAdapter
        rv_other_devices.layoutManager = LinearLayoutManager(this)
        rv_other_devices.adapter = otherAdapter
        // Only the connect button of a saved row connects; a tap elsewhere on the row opens the
        // detail page.
        savedAdapter.addChildClickViewIds(R.id.tv_connect_ble_device)
        savedAdapter.setOnItemChildClickListener { _, _, position -> viewModel.connectDevice(savedAdapter.data[position]) }
        savedAdapter.setOnItemClickListener { _, _, position -> BLEDeviceDetailActivity.start(this, savedAdapter.data[position]) }
        otherAdapter.setOnItemClickListener { _, _, position -> viewModel.connectDevice(otherAdapter.data[position]) }

        viewModel.savedDevices.observe(this, Observer {
            // The connected device is set before the list, so the new rows draw with the right one
            // marked.
            savedAdapter.setSelectedDevice(viewModel.getConnectedDevice())
            savedAdapter.setList(it)
        })
        viewModel.otherDevices.observe(this, Observer { otherAdapter.setList(it) })
        viewModel.connecting.observe(this, Observer {
            if (it) LoadingDialog.getInstance().show(this) else LoadingDialog.getInstance().dismiss()
        })
        // A change of connection only re-marks the saved list; the list of found devices is left
        // as it is.
        viewModel.connected.observe(this, Observer {
            savedAdapter.setSelectedDevice(viewModel.getConnectedDevice())
            savedAdapter.notifyDataSetChanged()
        })
        viewModel.bluetoothDisabled.observe(this, Observer {
            if (it) ToastUtil.showToast(this, R.string.ble_please_enable_bluetooth)
        })

        // initBle runs before loadConnectedDevice, and before the scan that onResume starts after
        // onCreate.
        viewModel.initBle(application)
        viewModel.loadConnectedDevice()
    }

    override fun onResume() {
        super.onResume()
        // Scans only while the screen is in the foreground; onPause stops the scan before the base
        // pause runs.
        viewModel.startScan()
    }

    override fun onPause() {
        viewModel.stopScan()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result of request 121 that carries data is handled; anything else is ignored.
        if (requestCode != 121 || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        // A missing device extra, or one that is not a BleDevice, ends handling here. The two
        // flags below can both be set, and each is handled in turn.
        val device = data.getParcelableExtra<Parcelable>("ble_device") as? BleDevice ?: return
        if (data.getBooleanExtra("is_disconnect_ble_device", false)) {
            viewModel.disconnectDevice(device)
        }
        if (data.getBooleanExtra("is_remove_ble_device", false)) {
            viewModel.rememberDevice(device)
        }
    }

    override fun isStatisticsDisabled(): Boolean = false
}
