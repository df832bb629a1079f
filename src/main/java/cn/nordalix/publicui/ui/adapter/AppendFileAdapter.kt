/*
 * Binds a list of attached documents into item_append_file rows. Each row shows an icon chosen by
 * the file's numeric type, the file name and one action label. The label's text and visibility are
 * held for the whole adapter, not per item, so every row shows the same action or none.
 */
package cn.nordalix.publicui.ui.adapter

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.publicui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AppendFileAdapter(
        data: MutableList<DocumentFileInfo>,
        actionVisible: Boolean,
        actionName: String) :
        BaseQuickAdapter<DocumentFileInfo, BaseViewHolder>(R.layout.item_append_file, data) {

    /**
     * The constructor values are copied here in init. setActionVisible changes this later without
     * refreshing, so rows already bound keep the old visibility until they are rebound.
     */
    private var actionVisible: Boolean = false
    private var actionName: String = ""

    init {
        this.actionVisible = actionVisible
        this.actionName = actionName
    }

    fun setActionVisible(actionVisible: Boolean) {
        this.actionVisible = actionVisible
    }

    override fun convert(helper: BaseViewHolder, item: DocumentFileInfo) {
        // 设置文件类型图标
        when (item.type) {
            // Type codes 0 to 9 each pick an icon: 6 and 8 share the rar icon, and 7 uses the
            // unknown icon.
            0 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_jpg)
            }
            1 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_mp4)
            }
            2 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_excel)
            }
            3 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_pdf)
            }
            4 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_word)
            }
            5 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_ppt)
            }
            6 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_rar)
            }
            7 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_unknown)
            }
            8 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_rar)
            }
            9 -> {
                helper.setImageResource(R.id.iv_file_type, R.mipmap.ic_file_dwg)
            }
        }

        // 设置文件名
        helper.setText(R.id.tv_file_name, item.file_name)

        // 设置操作文字
        helper.setGone(R.id.tv_action, !actionVisible)
        // The visibility call above inverts actionVisible, so false hides the label, but its text
        // is still set from actionName.
        helper.setText(R.id.tv_action, actionName)
    }

}
