/*
 * Shows each document file as a type icon and its file name. The numeric type picks a Word, Excel,
 * PDF or JPG icon.
 */
package cn.nordalix.house.ui.adapter

import cn.nordalix.bizcore.db.dataobject.common.DocumentFileInfo
import cn.nordalix.house.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DocumentFileAdapter(data: MutableList<DocumentFileInfo>) :
        BaseQuickAdapter<DocumentFileInfo, BaseViewHolder>(R.layout.house_item_issue_log_file, data) {
    override fun convert(helper: BaseViewHolder, item: DocumentFileInfo) {
        when(item.type){
            //1位word 2为excel 3为pdf 4为jpg
            1 -> helper.setImageResource(R.id.iv_file_type,R.mipmap.house_ic_file_word)
            2 -> helper.setImageResource(R.id.iv_file_type,R.mipmap.house_ic_file_excel)
            3 -> helper.setImageResource(R.id.iv_file_type,R.mipmap.house_ic_file_pdf)
            4 -> helper.setImageResource(R.id.iv_file_type,R.mipmap.house_ic_file_jpg)
            else -> helper.setImageDrawable(R.id.iv_file_type,null)
        }
        helper.setText(R.id.tv_file_name,item.file_name)
    }
}
