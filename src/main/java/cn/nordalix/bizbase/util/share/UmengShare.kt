/*
 * Sends text, images and web pages to WeChat through the Umeng share SDK. configurePlatform
 * registers the WeChat app id, secret and file provider authority, and AnalyticsHelper.init calls
 * it during analytics setup. Text and image sharing both go through shareToWeixin, which attaches
 * whichever argument is non-null, while shareWebPage builds a link card instead. Each share gets a
 * new ShareListener that shows a toast on error or cancel and ignores start and success.
 */
package cn.nordalix.bizbase.util.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import cn.nordalix.bizbase.util.FileProviderHelper
import cn.nordalix.util.common.ToastUtil
import com.nordalix.bizbase.R
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.io.File

object UmengShare {

    fun configurePlatform(context: Context) {
        PlatformConfig.setWeixin(
            context.getString(R.string.weixin_app_id),
            context.getString(R.string.weixin_app_secret)
        )

        // Registers the app's FileProvider authority with the share SDK for media shared as files.
        PlatformConfig.setWXFileProvider(FileProviderHelper.getAuthority(context))
    }

    fun shareText(activity: Activity, text: String) {
        shareToWeixin(activity, text, null)
    }

    private fun createListener(context: Context): UMShareListener {
        return ShareListener(context)
    }

    fun shareImage(activity: Activity, imageFilePath: String) {
        shareToWeixin(activity, null, imageFilePath)
    }

    /**
     * Each public caller passes exactly one of text and imageFilePath. If both were non-null, both
     * would be attached to the same action.
     */
    private fun shareToWeixin(activity: Activity, text: String?, imageFilePath: String?) {
        val shareAction = ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(createListener(activity))

        text?.let { shareAction.withText(it) }

        imageFilePath?.let {
            val umImage = UMImage(activity, File(it))
            // The image is set as its own thumbnail, so the preview comes from the same file.
            umImage.setThumb(umImage)
            shareAction.withMedia(umImage)
        }

        shareAction.share()
    }

    fun shareWebPage(
        activity: Activity, pageUrl: String,
        title: String, description: String, logoUrl: String
    ) {
        val shareAction = ShareAction(activity)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(createListener(activity))
        val web = UMWeb(pageUrl)
        web.title = title
        web.description = description
        // An empty logoUrl gives a card with no thumbnail. The PNG check is a substring match, so
        // a URL such as a.png?x=1 is still compressed as PNG, and other URLs keep the SDK's
        // default format.
        if (!TextUtils.isEmpty(logoUrl)) {
            val logoImg = UMImage(activity, logoUrl)
            if (logoUrl.contains(".png")) {
                logoImg.compressFormat = Bitmap.CompressFormat.PNG
            }
            web.setThumb(logoImg)
        }
        shareAction.withMedia(web).share()
    }

    /**
     * Holds the activity passed to the share and uses it only to show toasts.
     */
    class ShareListener(private val context: Context) : UMShareListener {

        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onResult(platform: SHARE_MEDIA) {
        }

        /**
         * Errors are printed and then shown as a share_failed toast. onResult shows nothing, so a
         * successful share gives no feedback.
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            t.printStackTrace()
            ToastUtil.showToast(context, R.string.share_failed)
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            ToastUtil.showToast(context, R.string.share_cancel)
        }

    }
}
