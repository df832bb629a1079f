/*
 * Keeps a per-module skip switch in user preferences and post-processes a captured photo in place.
 * The photo is loaded as a square thumbnail at the maximum image size and may get a timestamped
 * user-name watermark. It is then saved back to the same path, and EXIF location is written last.
 */
package cn.nordalix.photo.helper

import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.ExifLocationHelper
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.ImageUtil

object TakePhotoProcessor {

    /**
     * The key is moduleAppName plus a fixed suffix, so each module keeps its own flag, and
     * isSkipDiySwitchChecked must build the identical key.
     */
    fun setSkipDiySwitchChecked(config: TakePhotoConfig, isChecked: Boolean) {
        val key = config.moduleAppName + "_is_skip_diy_switch_checked"
        SharedPrefs.getInstance().putUserBoolean(key, isChecked)
    }

    fun isSkipDiySwitchChecked(config: TakePhotoConfig): Boolean {
        val key = config.moduleAppName + "_is_skip_diy_switch_checked"
        // An unset key reads as true only for that one literal module name, false for all others.
        return SharedPrefs.getInstance().getUserBoolean(key, config.moduleAppName == "zhongliang_xunjian")
    }

    fun processTakenPhoto(config: TakePhotoConfig, takePhotoResult: TakePhotoResult) {
        val size = HighQualityHelper.getImageMaxSize(false)
        val processedBitmap = ImageUtil.loadSquareThumbnail(
            config.photoPath,
            takePhotoResult.rotate,
            size
        ).run {
            BitmapUtils.scaleToSize(this, size, size)
        }
        val finalBitmap = if (config.isAlreadyAddCustomWatermark) {
            processedBitmap
        } else {
            ImageUtil.addTextWatermark(
                processedBitmap,
                ImageUtil.appendTimestamp(
                    config.userName
                )
            )
        }
        // When the watermark step is skipped, both names refer to one bitmap, so it is recycled
        // only once, after saving.
        if (finalBitmap != processedBitmap) {
            BitmapUtils.recycle(processedBitmap)
        }
        ImageUtil.saveBitmap(finalBitmap, config.photoPath, config.isWebp)
        BitmapUtils.recycle(finalBitmap)
        ExifLocationHelper.writeExifLocation(
            config.photoPath,
            LocationHelper.latitude,
            LocationHelper.longitude,
            config.customWatermarkJsonString
        )
    }
}
