/*
 * Lists classification config entries, binding each entry's name to the title and its description
 * to the subtitle of a row in the statistics classify layout.
 */
package cn.nordalix.collaboration.ui.adapter

import cn.nordalix.bizcore.db.dataobject.collaboration.CollaborationJobClsConfigDetail
import cn.nordalix.collaboration.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class StatisticsClassifyAdapter(data: MutableList<CollaborationJobClsConfigDetail>) :
    BaseQuickAdapter<CollaborationJobClsConfigDetail, BaseViewHolder>(R.layout.collaboration_item_statistics_classify, data){
    override fun convert(holder: BaseViewHolder, item: CollaborationJobClsConfigDetail) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_subtitle, item.desc)
    }
}
