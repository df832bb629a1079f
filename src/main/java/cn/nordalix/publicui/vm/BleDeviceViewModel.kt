/*
 * Tracks BLE scanning and connections through FastBle's BleManager singleton and publishes the
 * results as LiveData for the UI. Scanned devices are split into two lists by whether their MAC is
 * in BleHelper's history. The first successful connection adds the MAC to that history and moves
 * the device into the saved list, and rememberDevice moves it back. Only one device is tracked in
 * connectedDevice, and connecting to a different MAC disconnects the previous one. initBle sets up
 * the manager and scan rule that later scans use. Every update uses postValue, which can be called
 * from any thread, including FastBle callbacks.
 */
package cn.nordalix.publicui.vm

import android.app.Application
import android.bluetooth.BluetoothGatt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.publicui.util.BleHelper
import cn.nordalix.publicui.util.addToShowList
import cn.nordalix.publicui.util.removeFromMutableList
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig

class BleDeviceViewModel : ViewModel() {

    /**
     * savedDevices holds devices whose MAC is in BleHelper's history and otherDevices holds the
     * rest. Both lists are changed in place and then reposted, so observers receive the same list
     * instance again.
     */
    val savedDevices = MutableLiveData<MutableList<BleDevice>>()
    val otherDevices = MutableLiveData<MutableList<BleDevice>>()
    val connecting = MutableLiveData<Boolean>()
    val connected = MutableLiveData<Boolean>()
    val scanFinished = MutableLiveData<Boolean>()
    val bluetoothDisabled = MutableLiveData<Boolean>()
    /**
     * Tracked connected device, compared by MAC in onConnectSuccess and disconnectDevice and
     * replaced by setConnectedDevice or loadConnectedDevice.
     */
    private var connectedDevice: BleDevice? = null

    /**
     * Returns the current LiveData list, or a new empty list if nothing has been posted yet; that
     * new list becomes the stored one once it is posted.
     */
    private fun readSavedDeviceList(): MutableList<BleDevice> {
        return savedDevices.value ?: arrayListOf()
    }

    private fun readOtherDeviceList(): MutableList<BleDevice> {
        return otherDevices.value ?: arrayListOf()
    }

    fun initBle(application: Application) {
        BleHelper.initBleManager(application)
        val builder = BleScanRuleConfig.Builder()
        builder.setScanTimeOut(0)
        BleManager.getInstance().initScanRule(builder.build())
    }

    fun startScan() {
        // Scans only when Bluetooth is enabled and no scan is running; otherwise the call does
        // nothing and no LiveData changes.
        if (BleManager.getInstance().isBlueEnable && BleManager.getInstance().scanSate != BleScanState.STATE_SCANNING)
            BleManager.getInstance().scan(object : BleScanCallback() {

                override fun onScanStarted(success: Boolean) {
                    // A scan that fails to start is reported as already finished, because the
                    // value posted is the inverse of success.
                    scanFinished.postValue(!success)
                }

                override fun onScanning(bleDevice: BleDevice) {
                    // Each result goes into exactly one list, chosen by the MAC history at the
                    // moment the device is seen.
                    if (BleHelper.getMacHistory().contains(bleDevice.mac)) {
                        val list = readSavedDeviceList()
                        bleDevice.addToShowList(list)
                        savedDevices.postValue(list)
                    } else {
                        val list = readOtherDeviceList()
                        bleDevice.addToShowList(list)
                        otherDevices.postValue(list)
                    }
                }

                override fun onScanFinished(scanResultList: List<BleDevice>) {
                }
            })
    }

    fun stopScan() {
        // 如果设备正在扫描，停止扫描
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING)
            BleManager.getInstance().cancelScan()
    }

    fun clearDevices() {
        savedDevices.postValue(arrayListOf())
        otherDevices.postValue(arrayListOf())
    }

    fun connectDevice(waitConnectDevice: BleDevice) {
        // With Bluetooth off no connection is attempted; only bluetoothDisabled is raised and
        // connecting is left unchanged.
        if (!BleManager.getInstance().isBlueEnable) {
            bluetoothDisabled.postValue(true)
            return
        }
        BleManager.getInstance().connect(waitConnectDevice, object : BleGattCallback() {

            override fun onStartConnect() {
                connecting.postValue(true)
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException?) {
                connecting.postValue(false)
                connected.postValue(false)
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                // 如果已经连接其他一个设备，断开
                connectedDevice?.takeIf { it.mac != bleDevice.mac }?.let {
                    BleManager.getInstance().disconnect(it)
                }
                setConnectedDevice(bleDevice)
                // A known device only reposts the saved list so its rows can redraw. A new device
                // first has its MAC added to history and then moves from the other list to the
                // saved list, so later scan results for it land in saved.
                if (BleHelper.getMacHistory().contains(bleDevice.mac)) {
                    savedDevices.postValue(readSavedDeviceList())
                } else {
                    BleHelper.addMacToHistory(bleDevice.mac)
                    val temp = readOtherDeviceList().apply {
                        remove(bleDevice)
                    }
                    val saved = readSavedDeviceList()
                    bleDevice.addToShowList(saved)
                    otherDevices.postValue(temp)
                    savedDevices.postValue(saved)
                }
                connecting.postValue(false)
                connected.postValue(true)
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice,
                                        gatt: BluetoothGatt, status: Int) {
                // Only a disconnect that was not initiated actively (isActiveDisConnected false)
                // goes through disconnectDevice, which resets the tracked device and the connected
                // flag.
                if (!isActiveDisConnected) {
                    disconnectDevice(device)
                }
            }
        })
    }

    /**
     * Always asks BleManager to disconnect, but clears connectedDevice and posts connected=false
     * only when the MAC matches the tracked device. The saved list is reposted in both cases.
     */
    fun disconnectDevice(bleDevice: BleDevice) {
        BleManager.getInstance().disconnect(bleDevice)
        if (connectedDevice?.mac == bleDevice.mac) {
            connectedDevice = null
            connected.postValue(false)
        }
        savedDevices.postValue(readSavedDeviceList())
    }

    fun setConnectedDevice(connectedDevice: BleDevice?) {
        this.connectedDevice = connectedDevice
    }

    fun getConnectedDevice(): BleDevice? {
        return connectedDevice
    }

    // 恢复已保存的连接设备并显示在已保存列表中
    fun loadConnectedDevice() {
        // Replaces connectedDevice even when the stored device is null; only a non-null device is
        // added to the saved list.
        val device = BleHelper.getConnectedDevice()
        connectedDevice = device
        if (device != null) {
            val list = readSavedDeviceList()
            device.addToShowList(list)
            savedDevices.postValue(list)
        }
    }

    /**
     * Reverses the move done on first connection: drops the MAC from history, removes the device
     * from the saved list and adds it to the other list, so later scan results route it there.
     */
    fun rememberDevice(bleDevice: BleDevice) {
        val mac = bleDevice.mac
        BleHelper.removeMacFromHistory(mac)
        val savedList = readSavedDeviceList()
        bleDevice.removeFromMutableList(savedList)
        savedDevices.postValue(savedList)
        val otherList = readOtherDeviceList()
        bleDevice.addToShowList(otherList)
        otherDevices.postValue(otherList)
    }
}
