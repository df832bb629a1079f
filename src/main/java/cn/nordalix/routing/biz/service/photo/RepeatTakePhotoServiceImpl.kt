/*
 * Handles camera callbacks for taking repeated photos within one task, whose id travels in the
 * config bundle under TASK_ID. onPhotoRemoved watermarks the captured file, stores a copy under
 * its md5 and records it as an unsynced photo of the task, unless the DIY editor is opened
 * instead. getPhotoPath then shows the newest unsynced photo, and onPhotoTaken opens the library
 * screen for the task. init must run first, because saving uses mContext.
 */
package cn.nordalix.routing.biz.service.photo

import android.content.Context
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.service.define.TakePhotoService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.routing.ui.activity.PhotoLibraryActivity
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.widget.TakePhotoHelper
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

class RepeatTakePhotoServiceImpl : TakePhotoService {
    private lateinit var mContext: Context

    private val photoLibraryService: PhotoLibraryService = ARouter.getInstance().navigation(PhotoLibraryService::class.java)
    private val fileResourceService: FileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

    override fun init(context: Context) {
        mContext = context
    }

    override fun getPhotoPath(result: TakePhotoResult): String? {
        // Bundle.getLong returns 0 when the key is absent, so taskId is null only when config or
        // bundle is null.
        val taskId = result.config?.bundle?.getLong("TASK_ID")
        var path: String? = null
        try {

            val photoItem = taskId?.let { photoLibraryService.getLatestUnsyncedPhoto(it) }
            if (photoItem != null) {
                val photoList = ARouter.getInstance().navigation(FileResourceService::class.java).getPhotoInfosByPaths(listOf(photoItem.md5))
                if (photoList.isNotEmpty()) {
                    // A mediaType of 1 shows the thumbnail path; any other value shows the file
                    // path.
                    path = if (photoList[0].mediaType == 1) photoList[0].thumbnailPath
                    else photoList[0].path
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return path
    }


    override fun onPhotoTaken(result: TakePhotoResult) {
        val taskId = result.config?.bundle?.getLong("TASK_ID") ?: return
        // Requires a non-null activity; a missing config or bundle returns without opening the
        // screen.
        PhotoLibraryActivity.start(result.activity!!, taskId)
    }

    override fun onPhotoRemoved(result: TakePhotoResult) {
        result.config ?: return

        val taskId: Long = result.config!!.bundle.getLong("TASK_ID")
        // Photos picked from the album are not saved back to it.
        val isSave2Album = (result.config!!.isAutoSave2Album
                && !result.config!!.bundle.getBoolean("IS_PHOTO_FROM_ALBUM"))
        val isSkipDiyPicture = result.config!!.bundle.getBoolean("is_skip_diy_picture")

        TakePhotoHelper.saveImageToAlbum(mContext, result.config!!.photoPath, result.rotate + ImageUtil.defaultRotation, isSave2Album)

        // When the editor is offered and not skipped, nothing is added to the library here; teamId
        // and projectId must then be non-null.
        if (result.config!!.isSupportSkipDIYOption && !isSkipDiyPicture) {
            TakePhotoHelper.openDiyPicture(result.activity,
                    result.config!!.photoPath,
                    result.config!!.userName,
                    result.rotate,
                    result.config!!.isWebp,
                    result.config!!.isSupportQualityOption,
                    result.config!!.isAlreadyAddCustomWatermark,
                    result.config!!.customWatermarkJsonString,
                    result.config!!.customCancelString,
                    result.config!!.isSupportSendPicture,
                    result.config!!.teamId!!,
                    result.config!!.projectId!!,
                    isSkipDiyPicture)
        } else {
            savePhotoToLibrary(taskId, result.config!!, result.rotate)
        }
    }

    private fun savePhotoToLibrary(taskId: Long, config: TakePhotoConfig, rotation: Int) {
        val photoPath = config.photoPath
        val userName = config.userName
        // Loads the photo scaled and rotated by rotation, then overwrites photoPath with the
        // watermarked bitmap, recycling each bitmap after use.
        val originalBitmap = ImageUtil.loadThumbnail(photoPath, rotation)
        val content = ImageUtil.appendTimestamp(userName)
        // When a custom watermark was already added, empty text is passed instead of the user name
        // and timestamp.
        val ret = ImageUtil.addTextWatermark(originalBitmap, if (config.isAlreadyAddCustomWatermark) "" else content)
        BitmapUtils.recycle(originalBitmap)
        BitmapUtils.saveBitmap(ret, photoPath)
        BitmapUtils.recycle(ret)

        // Hashed after the overwrite, so the md5 identifies the watermarked file that was saved.
        val md5 = FileMd5Util.getMd5(File(photoPath))
        val photoDir = FileDirs.getResourceDir(mContext, "xunjian", 1, 1)
        // The copy is stored in a subdirectory named by the md5, under a file also named by the
        // md5.
        val targetPathName = FileDirs.ensureSubDir(photoDir, md5)
        var fileName = md5
        val targetPath = targetPathName + File.separator + fileName
        FileUtils.copyFile(photoPath, File(targetPath).absolutePath)

        val dest = FileResource()
        dest.md5 = md5
        dest.url = ""
        dest.path = targetPath
        fileResourceService.deleteFileResource(dest)

        // Registers the md5 as an unsynced photo of the task, making it the candidate getPhotoPath
        // returns next.
        photoLibraryService.addPhoto(taskId, md5)
    }

}
