/*
 * Implements TakePhotoService callbacks together with PhotoDispatchService and
 * FileResourceService, both resolved through ARouter when the object is built. onPhotoTaken opens
 * PhotoDispatchActivity for the task id carried in the config bundle. onPhotoRemoved may save the
 * shot to the album. Then processPhoto watermarks it, copies it to a file named by its md5 and
 * inserts an unused dispatch row for the task. init must run before onPhotoRemoved, because
 * mContext is lateinit.
 */
package cn.nordalix.polling.biz.service.photo

import android.content.Context

import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.service.define.TakePhotoService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.polling.ui.activity.PhotoDispatchActivity
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.widget.TakePhotoHelper

import com.alibaba.android.arouter.launcher.ARouter

import java.io.File

class RepeatTakePhotoServiceImpl : TakePhotoService {

    private val photoDispatchService = ARouter.getInstance().navigation(
        PhotoDispatchService::class.java
    )

    private val fileResourceService = ARouter.getInstance().navigation(
        FileResourceService::class.java)

    private lateinit var mContext: Context

    override fun onPhotoTaken(result: TakePhotoResult) {
        // A missing config, bundle or TASK_ID key yields task id 0.
        val taskId = result.config?.bundle?.getLong("TASK_ID") ?: 0L
        // Throws if the result carries no activity.
        PhotoDispatchActivity.start(result.activity!!, taskId)
    }

    override fun getPhotoPath(result: TakePhotoResult): String? {
        return super.getPhotoPath(result)
    }

    override fun onPhotoRemoved(result: TakePhotoResult) {
        result.config?.let { config ->
            val taskId = config.bundle?.getLong("TASK_ID") ?: 0L
            // Saving to the album needs the config flag set and a photo that was not picked from
            // the album.
            val isAutoSave = config.isAutoSave2Album && !config.bundle.getBoolean("IS_PHOTO_FROM_ALBUM")
            TakePhotoHelper.saveImageToAlbum(
                mContext, config.photoPath, result.rotate + ImageUtil.defaultRotation,
                isAutoSave
            )
            processPhoto(taskId, config, result.rotate)
        }
    }

    override fun init(context: Context) {
        this.mContext = context
    }

    // Watermarks the photo, copies it into the resource dir under its md5 and registers it for dispatch
    private fun processPhoto(taskId: Long, config: TakePhotoConfig, rotate: Int) {
        val photoPath = config.photoPath
        val userName = config.userName

        val bitmap = ImageUtil.loadThumbnail(photoPath, rotate)
        val watermarkText = ImageUtil.appendTimestamp(userName)
        val watermarkedBitmap = ImageUtil.addTextWatermark(
            bitmap,
            if (config.isAlreadyAddCustomWatermark) "" else watermarkText
        )
        BitmapUtils.recycle(bitmap)

        // Overwrites the file at photoPath, so the md5 below is taken from the watermarked image.
        BitmapUtils.saveBitmap(watermarkedBitmap, photoPath)
        BitmapUtils.recycle(watermarkedBitmap)

        val md5 = FileMd5Util.getMd5(File(photoPath))
        val newPath: String = FileDirs.ensureSubDir(
            FileDirs.getResourceDir(mContext, "xunjian", 1, 1), md5
        ) + File.separator + md5

        FileUtils.copyFile(photoPath, File(newPath).absolutePath)

        val fileResource = FileResource()
        fileResource.md5 = md5
        fileResource.url = ""
        fileResource.path = newPath
        fileResourceService.deleteFileResource(fileResource)
        // The new row starts unused, so getUnusedPhotos lists it for this task.
        photoDispatchService.addPhoto(taskId, md5)
    }
}
