/*
 * Shows remembered Bluetooth devices by their display name. The device set through
 * setSelectedDevice is marked as connected, while every other row shows a connect action. A new
 * selection changes rows only when they are rebound.
 */
package cn.nordalix.publicui.ui.adapter

import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.getDisplayName
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice

/*
  蓝牙设备列表Adapter
 */
class HistoryBleDeviceAdapter(data: MutableList<BleDevice>) : BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.item_history_bluetooth_device_list, data) {

    private var selectedDevice: BleDevice? = null

    fun setSelectedDevice(selectedDevice: BleDevice?) {
        this.selectedDevice = selectedDevice
    }

    override fun convert(helper: BaseViewHolder, item: BleDevice) {
        // 设置名称
        helper.setText(R.id.tv_name, item.getDisplayName())

        // The match uses ==, that is, BleDevice's equals. For the matching device the connected
        // label is shown and the connect action is hidden.
        if (item == selectedDevice) {
            helper.setGone(R.id.tv_ble_device_connected, false)
            helper.setGone(R.id.tv_connect_ble_device, true)
        } else {
            helper.setGone(R.id.tv_ble_device_connected, true)
            helper.setGone(R.id.tv_connect_ble_device, false)
        }
    }
}
