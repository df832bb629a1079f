/*
 * Provides the photo-capture callbacks for an assessment task. getPhotoPath looks up the preview
 * path of the task's latest unsynced photo. onPhotoTaken opens the photo library. onPhotoRemoved
 * either saves the photo directly or hands it to the picture-editing screen. The task id and
 * category key travel in the config bundle under "TASK_ID" and "CATEGORY_KEY". init must run
 * before onPhotoRemoved, because the lateinit mContext is used for the album save and the resource
 * directory.
 */
package cn.nordalix.assessment.biz.service

import android.content.Context
import android.graphics.Bitmap
import cn.nordalix.assessment.ui.activity.PhotoLibraryActivity
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.entity.TakePhotoResult
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.common.Category
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.service.base.category.CategoryBaseService
import cn.nordalix.bizcore.service.define.TakePhotoService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.ImageUtil
import cn.nordalix.widget.TakePhotoHelper
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File

class RepeatTakePhotoServiceImpl : TakePhotoService {

  private lateinit var mContext: Context
  private val photoLibraryService = ARouter.getInstance().navigation(PhotoLibraryService::class.java)

  /**
   * Goes from task id to its latest unsynced photo, then resolves that photo's md5 to a file
   * record. A missing id, photo or record, or any thrown exception, yields null.
   */
  override fun getPhotoPath(result: TakePhotoResult): String? {
    val taskId = result.config?.bundle?.getLong("TASK_ID")
    try {
      val bean = taskId?.let { photoLibraryService.getLatestUnsyncedPhoto(it) }
      val beans =
          bean?.let {
            ARouter.getInstance()
                .navigation(FileResourceService::class.java)
                .getPhotoInfosByPaths(mutableListOf(it.md5))
          }
      if (beans != null && beans.isNotEmpty()) {
        val photoInfo = beans[0]
        // A record with mediaType 1 is shown by its thumbnail, and every other type by its file
        // path.
        return if (photoInfo.mediaType == 1) {
          photoInfo.thumbnailPath
        } else {
          photoInfo.path
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  override fun onPhotoTaken(result: TakePhotoResult) {
    result.config?.let {
      val taskId: Long = it.bundle.getLong("TASK_ID")
      PhotoLibraryActivity.start(result.activity!!, taskId)
    }
  }

  override fun onPhotoRemoved(result: TakePhotoResult) {
    result.config?.let {
      val taskId: Long = it.bundle.getLong("TASK_ID")
      val categoryKey: String = it.bundle.getString("CATEGORY_KEY", "")
      val category = categoryBaseService.loadByKey(categoryKey)
      // The album copy is skipped when the picture already came from the album, so re-picking an
      // existing image is not saved twice.
      val saveImageToAlbum =
          it.isAutoSave2Album && !it.bundle.getBoolean("IS_PHOTO_FROM_ALBUM")
      val isSkipDiyPicture: Boolean = it.bundle.getBoolean("is_skip_diy_picture")
      TakePhotoHelper.saveImageToAlbum(
          mContext, it.photoPath, ImageUtil.defaultRotation + result.rotate, saveImageToAlbum)
      // Saves directly when the editing step is unsupported or was asked to be skipped. Otherwise
      // the editor takes over and nothing is stored here; on that path teamId and projectId must
      // be non-null.
      if (!it.isSupportSkipDIYOption || isSkipDiyPicture) {
        saveTakePhoto(taskId, category, it, result.rotate)
      } else {
        TakePhotoHelper.openDiyPicture(
            result.activity,
            it.photoPath,
            it.userName,
            result.rotate,
            it.isWebp,
            it.isSupportQualityOption,
            it.isAlreadyAddCustomWatermark,
            it.customWatermarkJsonString,
            it.customCancelString,
            it.isSupportSendPicture,
            it.teamId!!,
            it.projectId!!,
            isSkipDiyPicture)
      }
    }
  }

  override fun init(context: Context) {
    this.mContext = context
  }

  /**
   * Writes the watermark onto a thumbnail-sized copy and overwrites the original file with it. It
   * then copies the file to a path named by its md5 and records the category against the task. The
   * md5 is taken after the overwrite, so it names the watermarked content.
   */
  private fun saveTakePhoto(taskId: Long, category: Category?, config: TakePhotoConfig, rotate: Int) {
    val photoPath: String = config.photoPath
    val userName: String = config.userName
    var bitmap: Bitmap? = ImageUtil.loadThumbnail(photoPath, rotate)
    var newBitmap: Bitmap? = ImageUtil.appendTimestamp(userName).let {
      ImageUtil.addTextWatermark(
          bitmap,
          if (config.isAlreadyAddCustomWatermark) {
            ""
          } else {
            it
          })
    }
    // The source bitmap is freed once the watermarked copy exists; newBitmap is freed right after
    // it is written.
    BitmapUtils.recycle(bitmap)
    BitmapUtils.saveBitmap(newBitmap, photoPath)
    BitmapUtils.recycle(newBitmap)
    val md5 = FileMd5Util.getMd5(File(photoPath))
    val targetPath: String = FileDirs.getResourceDir(mContext, "acme_xunjian", 1, 1).let {
      // Target is the subdirectory that ensureSubDir returns for the md5, plus the md5 as file
      // name, so identical content maps to the same path.
      FileDirs.ensureSubDir(it, md5) + File.separator + md5
    }
    FileUtils.copyFile(photoPath, File(targetPath).absolutePath)
    val fileResource = FileResource().also {
      it.md5 = md5
      it.url = ""
      it.path = targetPath
    }
    fileResourceService.deleteFileResource(fileResource)
    photoLibraryService.addPhotoClassifyInfo(taskId, md5, category)
  }

  private val fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)

  private val categoryBaseService = ARouter.getInstance().navigation(CategoryBaseService::class.java)
}
