/*
 * Binds a recently used module's name and icon. The icon comes from its URL when one is set, and
 * from the bundled iconResId when the URL is null or empty, since TextUtils.isEmpty treats both
 * alike.
 */
package cn.nordalix.combine.adapter

import android.text.TextUtils
import android.widget.ImageView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.db.dataobject.common.RecentModuleInfo
import cn.nordalix.combine.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecentModuleAdapter(
        data: MutableList<RecentModuleInfo>
) : BaseQuickAdapter<RecentModuleInfo, BaseViewHolder>(R.layout.combine_item_recent_used_task, data) {

    override fun convert(holder: BaseViewHolder, item: RecentModuleInfo) {
        //图标
        if (TextUtils.isEmpty(item.iconUrl)) {
            ImageLoader.loadResource(context, item.iconResId, holder.getView<ImageView>(R.id.iv_module_icon), true)
        } else {
            ImageLoader.loadUrl(context, item.iconUrl, holder.getView<ImageView>(R.id.iv_module_icon), true)
        }
        //名称
        holder.setText(R.id.tv_module_name, item.name)
    }
}
