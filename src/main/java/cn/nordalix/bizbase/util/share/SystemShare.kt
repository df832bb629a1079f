/*
 * Shares text or an image file through the system chooser using Share2, with the more_share string
 * as the title. On API 29 and later, an image path that does not end in .jpg is first moved to
 * that path plus .jpg, and the new file is shared.
 */
package cn.nordalix.bizbase.util.share

import android.app.Activity
import android.os.Build
import cn.nordalix.util.common.FileUtils
import com.nordalix.bizbase.R
import gdut.bsx.share2.FileUtil
import gdut.bsx.share2.Share2
import java.io.File

object SystemShare {

    private fun ensureJpgExtension(imageFilePath: String): String {
        // Example: on API 29, /x/shot is moved to /x/shot.jpg and the new path is returned. A name
        // like shot.png becomes shot.png.jpg, because only the .jpg ending is checked.
        return if (Build.VERSION.SDK_INT >= 29 && !imageFilePath.endsWith(".jpg")) {
            val jpgFilePath = "$imageFilePath.jpg"
            FileUtils.moveFileByPath(imageFilePath, jpgFilePath)
            jpgFilePath
        } else imageFilePath
    }

    fun shareText(activity: Activity, text: String) {
        Share2.Builder(activity)
            .setContentType("text/plain")
            .setTextContent(text)
            .setTitle(activity.getString(R.string.more_share))
            .build()
            .shareBySystem()
    }

    fun shareImage(activity: Activity, imageFilePath: String) {
        Share2.Builder(activity)
            .setContentType("image/*")
            .setShareFileUri(FileUtil.getFileUri(activity, "image/*", File(ensureJpgExtension(imageFilePath))))
            .setTitle(activity.getString(R.string.more_share))
            .build()
            .shareBySystem()
    }
}
