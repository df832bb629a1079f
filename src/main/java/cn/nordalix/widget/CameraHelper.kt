/*
 * Copies media captured by the camera into their own subdirectories under a caller-given temp
 * directory and wraps each copy in a PhotoInfo. toPhotoInfo handles one CameraResult.
 * toPhotoInfoList splits a multi-item result into one-item results and sends each to copyPhoto or
 * copyVideo by mediaType. Photos may be redrawn with a text watermark while keeping their EXIF
 * location, and sources are deleted once copied when requested. openMediaGallery passes its list
 * through SharedPreferences rather than the route bundle, so the opened screen must read it back
 * with loadFromCache, which clears it.
 */
package cn.nordalix.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.SharedPrefs
import cn.nordalix.bizcore.helper.ExifLocationHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.util.Collections

object CameraHelper {
    /**
     * Gson needs a Type that keeps the generic argument to rebuild a List<PhotoInfo>; the
     * anonymous TypeToken subclass captures it, and lazy builds it only once.
     */
    private val infoListType: Type by lazy {
        object : TypeToken<List<PhotoInfo>>() {

        }.type
    }

    /**
     * Only the position and the delete flag travel in the bundle; the list itself goes to the
     * shared cache, and any result comes back to the activity under request code 126.
     */
    fun openMediaGallery(activity: Activity, position: Int, mediaInfoList: ArrayList<PhotoInfo>, isCanDelete: Boolean = false) {
        val bundle = Bundle().also {
            it.putInt("POSITION", position)
            // The cache is written before navigation starts, so the gallery can read it on launch;
            // each call overwrites the list cached by the previous one.
            saveIntoCache(mediaInfoList)
            it.putBoolean("is_can_delete", isCanDelete)
        }
        ARouter.getInstance()
                .build("/photo/activity/media_gallery")
                .with(bundle)
                .navigation(activity, 126)
    }

    /**
     * A single slot, key "into_list" in the "media_into_cache_sp" store, holds the whole list as
     * JSON.
     */
    private fun saveIntoCache(list: List<PhotoInfo>) {
        val json = JsonUtils.toJson(list)
        SharedPrefs.getInstance().putCustomString("media_into_cache_sp", "into_list", json)
    }

    // The cached list is read once and then cleared.
    fun loadFromCache(): List<PhotoInfo> {
        var oldFeedbackFeedbackList: List<PhotoInfo>
        try {
            val json = SharedPrefs.getInstance().getCustomString("media_into_cache_sp", "into_list")
            oldFeedbackFeedbackList = JsonUtils.getGson().fromJson(json, infoListType)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read or parse failure gives an empty list instead of an exception reaching the
            // caller.
            oldFeedbackFeedbackList = Collections.emptyList()
        } finally {
            // Clearing runs in finally, so even after a failure a second call cannot return the
            // same list again.
            SharedPrefs.getInstance().putCustomString("media_into_cache_sp", "into_list", "")
        }
        return oldFeedbackFeedbackList
    }

    /**
     * Entries with mediaType 0 are copied as photos and those with 1 as videos; other types are
     * skipped and failed copies are dropped. A null photoInfoList yields an empty list, and
     * [photo, video, type 2] yields at most two entries.
     */
    fun toPhotoInfoList(context: Context, cameraResult: CameraResult, tmpTargetPathDir: String): List<PhotoInfo> {
        val photoInfoList = mutableListOf<PhotoInfo>()

        cameraResult.photoInfoList?.forEach {
            if (it.mediaType == 0) {
                // A one-item result with isPhoto set is what copyPhoto accepts; the delete and
                // watermark flags are inherited from the batch result.
                val newCameraResult = CameraResult().also {result ->
                    result.isPhoto = true
                    result.photoPath = it.path
                    result.isDelete = cameraResult.isDelete
                    result.isWaterMark = cameraResult.isWaterMark
                }
                val photoInfo = copyPhoto(context, newCameraResult, tmpTargetPathDir)
                photoInfo?.let { info ->
                    photoInfoList.add(info)
                }

            }
            if (it.mediaType == 1) {
                val newCameraResult = CameraResult().also {result ->
                    result.isVideo = true
                    result.videoPath = it.path
                    result.videoCoverPath = it.thumbnailPath
                    result.isDelete = cameraResult.isDelete
                    result.isWaterMark = cameraResult.isWaterMark
                    result.auditToText = cameraResult.auditToText
                }
                // Here deletion follows the batch's isDelete, whereas toPhotoInfo always passes
                // true for videos.
                val photoInfo = copyVideo(newCameraResult, tmpTargetPathDir, newCameraResult.isDelete)
                photoInfo?.let { info ->
                    photoInfoList.add(info)
                }

            }
        }

        return photoInfoList
    }

    /**
     * Gives null both when the intent is null and when it has no "camera_result" extra.
     */
    fun getCameraResult(intent: Intent?): CameraResult? {
        intent?.getParcelableExtra<CameraResult>("camera_result")?.let {
            return it
        }
        return null
    }

    private fun copyVideo(result: CameraResult, tmpTargetPathDir: String, isDelete: Boolean): PhotoInfo? {
        if (!result.isVideo) {
            return null
        }

        val videoPath = result.videoPath

        // The value from generateUuid names both the subdirectory and the file inside it, and is
        // stored as PhotoInfo.md5.
        val md5 = StringUtil.generateUuid()

        val subDir = FileDirs.ensureSubDir(tmpTargetPathDir, md5)
        var file = File(subDir, md5)

        try {
            // If the video itself cannot be copied, nothing has been written yet, so returning
            // null needs no cleanup.
            if (!FileUtils.copyFile(videoPath, file.absolutePath)) {
                return null
            }

        } catch (e: RuntimeException) {
            e.printStackTrace()
            return null
        }

        val videoCoverPath = result.videoCoverPath

        val videoCoverMD5 = StringUtil.generateUuid()

        val subCoverDir = FileDirs.ensureSubDir(tmpTargetPathDir, videoCoverMD5)
        val coverFile = File(subCoverDir, videoCoverMD5)
        // Only a thrown exception counts as failure here: the copied video is then removed and
        // null returned. A false return just leaves coverCopied false.
        val coverCopied = try {
            FileUtils.copyFile(videoCoverPath, coverFile.absolutePath)

        } catch (e: RuntimeException) {
            e.printStackTrace()
            FileUtils.deleteFile(file.absolutePath)
            return null
        }
        // A source is deleted only after its copy succeeded; a video whose cover was not copied
        // is still kept.
        if (isDelete) {
            FileUtils.deleteFile(videoPath)
            if (coverCopied) {
                FileUtils.deleteFile(videoCoverPath)
            }
        }

        return PhotoInfo().apply {
            mediaType = 1
            showType = 2
            this.md5 = md5
            this.path = file.absolutePath
            thumbnailMd5 = videoCoverMD5
            thumbnailPath = coverFile.absolutePath
            // The result's auditToText is carried over as audioToTextStr.
            audioToTextStr = result.auditToText
        }
    }

    /**
     * Returns null when the result is not a photo and throws if photoPath is null. A watermarked
     * photo is decoded, drawn over and re-saved; otherwise the file is copied byte for byte, and a
     * failed copy shows a toast and returns null with the source kept.
     */
    private fun copyPhoto(context: Context, result: CameraResult, tmpTargetPathDir: String): PhotoInfo? {
        if (!result.isPhoto) {
            return null
        }

        val photoPath = result.photoPath!!

        val md5 = StringUtil.generateUuid()

        val subDir = FileDirs.ensureSubDir(tmpTargetPathDir, md5)
        val file = File(subDir, md5)

        if (result.isWaterMark) {
            // The location is read from the source before it can be deleted and written back onto
            // the new file, because a re-encoded bitmap does not carry the source's EXIF.
            val localLatLng = ExifLocationHelper.readExifLocation(photoPath)

            val bitmap = BitmapFactory.decodeFile(photoPath)
            var watermarkText = ImageUtil.appendTimestamp(UserPreferences.getInstance().displayName)
            val bitmap2 = ImageUtil.addTextWatermark(bitmap, watermarkText)

            // Each bitmap is recycled as soon as it is no longer needed, to free its memory before
            // the method returns.
            BitmapUtils.recycle(bitmap)
            BitmapUtils.saveBitmap(bitmap2, file.absolutePath)
            BitmapUtils.recycle(bitmap2)

            val latitude = localLatLng?.latitude
            val longitude = localLatLng?.longitude
            // A source without location passes null latitude and longitude.
            ExifLocationHelper.writeExifLocation(file.absolutePath, latitude, longitude, null)

            // The source is deleted only after the watermarked file has been saved.
            if (result.isDelete) {
                FileUtils.deleteFile(photoPath)
            }

        } else {
            try {
                if (!FileUtils.copyFile(photoPath, file.absolutePath)) {
                    ToastUtil.showFormattedToast(context, "复制图片失败")
                    return null
                }
            } catch (e: RuntimeException) {
                ToastUtil.showFormattedToast(context, e.message)
                return null
            }
            if (result.isDelete) {
                FileUtils.deleteFile(photoPath)
            }
        }

        return PhotoInfo().apply {
            mediaType = 0
            this.md5 = md5
            showType = 2
            path = file.toString()
        }
    }

    fun toPhotoInfo(context: Context, cameraResult: CameraResult, tmpTargetPathDir: String): PhotoInfo? {
        // A result with both flags set is handled as a photo; neither flag gives null.
        return when {
            cameraResult.isPhoto -> {
                copyPhoto(context, cameraResult, tmpTargetPathDir)
            }
            cameraResult.isVideo -> {
                copyVideo(cameraResult, tmpTargetPathDir, true)
            }
            else -> {
                null
            }
        }
    }
}
