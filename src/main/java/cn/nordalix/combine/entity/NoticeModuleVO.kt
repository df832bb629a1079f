/*
 * A filter option for one notice module, keyed by moduleAppId, that can load its own icon. Several
 * fixed ids are mapped to icons bundled as mipmap resources. Any other id uses iconUrl when it is
 * non-empty and falls back to iconResId otherwise.
 */
package cn.nordalix.combine.entity

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.combine.R
import cn.nordalix.widget.filter.FilterItem

/**
 * 选择业务模块
 */
class NoticeModuleVO(
    val moduleAppId: Long
) : FilterItem() {

    var name : String? = null
    var iconUrl: String = ""
    var iconResId: Int = 0

    fun loadIconToImageView(context: Context, imageView: ImageView) {
        // The fixed ids are checked first, so for them iconUrl and iconResId are ignored even if
        // they are set.
        if (moduleAppId == -30L) {
            ImageLoader.loadResource(context, R.mipmap.file_notice, imageView, true)
        } else if (moduleAppId == -31L) {
            ImageLoader.loadResource(context, R.mipmap.project_coordination, imageView, true)
        } else if (moduleAppId == -32L) {
            ImageLoader.loadResource(context, R.mipmap.approval_order, imageView, true)
        } else if (moduleAppId == -33L) {
            ImageLoader.loadResource(context, R.mipmap.approval_sample, imageView, true)
        } else if (moduleAppId == 54L) {
            ImageLoader.loadResource(context, R.mipmap.info_report_notice, imageView, true)
        } else {
            // This follows the same priority as ModuleItemBO: a non-empty URL wins; otherwise
            // iconResId is used, which defaults to 0.
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageLoader.loadUrl(context, iconUrl, imageView, true)
            } else {
                ImageLoader.loadResource(context, iconResId, imageView, true)
            }
        }
    }
}
