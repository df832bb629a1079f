/*
 * Lists scanned Bluetooth LE devices, one row each, showing the name produced by the
 * getDisplayName extension.
 */
package cn.nordalix.publicui.ui.adapter

import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.getDisplayName
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.clj.fastble.data.BleDevice

class BleDeviceAdapter(data: MutableList<BleDevice>) :
    BaseQuickAdapter<BleDevice, BaseViewHolder>(R.layout.item_search_bluetooth_device_list, data) {

    override fun convert(helper: BaseViewHolder, item: BleDevice) {
        helper.setText(R.id.tv_name, item.getDisplayName())
    }
}
