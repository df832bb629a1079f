/*
 * Binds trial center entries to rows showing an icon loaded from icon_url, a name and a
 * description. The name and description views are hidden when their text is null or empty, so the
 * row drops those lines rather than leaving blank space. Visibility is set in both branches
 * because a recycled row may still carry it from an earlier item.
 */
package cn.nordalix.combine.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.entity.biz.TrialCenterInfo
import cn.nordalix.combine.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TrialCenterAdapter(data: MutableList<TrialCenterInfo>): BaseQuickAdapter<TrialCenterInfo, BaseViewHolder>(R.layout.combine_item_trial_center_select_project, data) {

    override fun convert(holder: BaseViewHolder, item: TrialCenterInfo) {
        ImageLoader.loadUrl(context, item.icon_url, holder.getView(R.id.iv_icon))
        val tvName = holder.getView<TextView>(R.id.tv_name)
        if (!TextUtils.isEmpty(item.name)) {
            tvName.text = item.name
            tvName.visibility = View.VISIBLE
        } else {
            tvName.visibility = View.GONE
        }
        val tvDesc = holder.getView<TextView>(R.id.tv_desc)
        if (!TextUtils.isEmpty(item.description)) {
            tvDesc.text = item.description
            tvDesc.visibility = View.VISIBLE
        } else {
            tvDesc.visibility = View.GONE
        }
    }
}
