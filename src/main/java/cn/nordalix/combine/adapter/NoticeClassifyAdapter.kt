/*
 * Binds one row per notice category: the module icon and name, the latest notice's description and
 * time, and an unread badge. A few fixed moduleAppId values get a built-in name and a bundled
 * image. All other values load the icon their noticeModuleVO provides. The badge is hidden at zero
 * and capped at 99+.
 */
package cn.nordalix.combine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.combine.R
import cn.nordalix.combine.biz.util.getNoticeTimeStr
import cn.nordalix.combine.entity.NoticeClassify
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeClassifyAdapter(data: MutableList<NoticeClassify>) : BaseQuickAdapter<NoticeClassify, BaseViewHolder>(R.layout.combine_item_notice_classify, data) {

    override fun convert(holder: BaseViewHolder, item: NoticeClassify) {
        val ivModuleIcon = holder.getView<ImageView>(R.id.iv_module_icon)
        // Assigning the name writes into the item's noticeModuleVO. The fixed name therefore stays
        // in the data and is what tv_module_name shows below.
        when {
            item.moduleAppId == -30L -> {
                item.noticeModuleVO.name = "文件审批"
                ImageLoader.loadResource(context, R.mipmap.file_notice, ivModuleIcon, true)
            }
            item.moduleAppId == -31L -> {
                item.noticeModuleVO.name = "项目协同"
                ImageLoader.loadResource(context, R.mipmap.project_coordination, ivModuleIcon, true)
            }
            item.moduleAppId == -32L -> {
                item.noticeModuleVO.name = "材料下单"
                ImageLoader.loadResource(context, R.mipmap.approval_order, ivModuleIcon, true)
            }
            item.moduleAppId == -33L -> {
                item.noticeModuleVO.name = "样板定样"
                ImageLoader.loadResource(context, R.mipmap.approval_sample, ivModuleIcon, true)
            }
            item.moduleAppId == 54L -> {
                item.noticeModuleVO.name = "信息通报"
                ImageLoader.loadResource(context, R.mipmap.info_report_notice, ivModuleIcon, true)
            }
            else -> {
                item.noticeModuleVO.loadIconToImageView(ivModuleIcon.context, ivModuleIcon)
            }
        }
        //模块名称
        holder.setText(R.id.tv_module_name, item.noticeModuleVO.name)
        //信息描述
        holder.setText(R.id.tv_last_notice_description, item.lastNotice.description)
        //信息右上角时间
        holder.setText(R.id.tv_last_notice_time, item.lastNotice.getNoticeTimeStr(context, true))
        //未读数
        val tvNotReadCount = holder.getView<TextView>(R.id.tv_not_read_notice_count)
        // A count of zero or less hides the badge; for example, 5 shows 5 and 150 shows 99+.
        if (item.noticeCount > 0) {
            tvNotReadCount.visibility = View.VISIBLE
            tvNotReadCount.text = formatNoticeCount(item.noticeCount)
        } else {
            tvNotReadCount.visibility = View.GONE
        }
    }

    /**
     * The badge text is capped at three characters: 99 stays 99 and 100 becomes 99+.
     */
    private fun formatNoticeCount(count: Long): String {
        return if (count > 99) "99+" else count.toString()
    }
}
