/*
 * Describes one selectable module entry, identified only by appId, for lists that can be searched
 * by pinyin and diffed. Callers set name, the icon fields and checked after construction; the app
 * name is resolved on demand through the ARouter-provided ModuleService.
 */
package cn.nordalix.combine.entity

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import cn.nordalix.bizbase.util.ImageLoader
import cn.nordalix.bizcore.service.common.ModuleService
import com.alibaba.android.arouter.launcher.ARouter
import com.github.promeg.pinyinhelper.Pinyin

class ModuleItemBO(
        val appId : Long
): Cloneable {

    var name: String = ""
    var iconUrl: String = ""
    var iconResId: Int = 0
    /** 是否被选择 */
    var checked: Boolean = false

    /** 应用名称 */
    val appName: String get() {
        // This is fetched from the service on every read and is never cached, so the appId must
        // already be known to ModuleService.
        return ARouter.getInstance().navigation(ModuleService::class.java).getAppName(appId)
    }

    /**
     * 拼音
     */
    val nameSpell: String by lazy {
        // This is computed once, on first read, from whatever name holds at that moment, so set
        // name before sorting or searching by it.
        Pinyin.toPinyin(name, "").toUpperCase()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ModuleItemBO

        // Identity depends only on appId, so name, icon and checked state play no part in
        // equality.
        return appId == other.appId
    }

    fun loadIconToImageView(context: Context, imageView: ImageView) {
        // A non-empty iconUrl takes priority; otherwise iconResId is used, which stays 0 unless it
        // is set.
        if (TextUtils.isEmpty(iconUrl)) {
            ImageLoader.loadResource(context, iconResId, imageView, true)
        } else {
            ImageLoader.loadUrl(context, iconUrl, imageView, true)
        }
    }

    public override fun clone(): ModuleItemBO {
        return super.clone() as ModuleItemBO
    }
}
