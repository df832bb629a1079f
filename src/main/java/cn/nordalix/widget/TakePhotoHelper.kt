/*
 * Builds the launch requests for the app's photo screens (camera page, picture editing, crop,
 * gallery, album) and for the system camera and picker, and saves captured images to disk. The
 * ARouter screens get their options in a Bundle. Where a result is expected, a fixed request code
 * comes back in onActivityResult: 111 system camera, 112 system picker, 102 camera page, 101
 * picture editing, 109 crop, 103 album. startTakePhoto fills a TakePhotoConfig with defaults and
 * temp paths, then hands it to openCamera, which sets the user name before routing. savePhotoInfo
 * moves a capture into a per-md5 folder, and saveImageToAlbum writes a rotated copy off the main
 * thread before a media scan.
 */
package cn.nordalix.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.TakePhotoConfig
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.FileProviderHelper
import cn.nordalix.bizbase.util.PermissionHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileMd5Util
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.StringUtil
import cn.nordalix.util.common.ToastUtil
import cn.nordalix.widget.dialog.AlertDialogs
import cn.nordalix.widget.photo.PhotoAdapter
import com.alibaba.android.arouter.launcher.ARouter
import common.base.constant.BizConstant
import common.base.util.keyboard.KeyboardUtils

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Holds no state between calls; each method builds a fresh Bundle or Intent from its arguments.
 */
object TakePhotoHelper {

    /**
     * 创建相机临时视频文件路径，用以存储摄像机返回的视频
     */
    private fun buildTempVideoPath(activityContext: Context): String {
        // Stays empty when storage is unavailable or the temp dir cannot be created; unlike the
        // image path, no toast is shown here.
        var result = ""
        val tempDir = FileDirs.getTmpDir(activityContext)
        if (KeyboardUtils.isStorageAvailable(activityContext) && FileUtils.createParentDirs(tempDir)) {
            // Fixed file name, so every call returns the same path and successive recordings share
            // one file.
            result = File(tempDir, "temp_video.mp4").path
        }
        return result
    }

    /**
     * 创建相机临时文件路径，用以存储摄像机返回的图片
     */
    @JvmStatic
    fun buildTempImagePath(activityContext: Context?, tmpDir: String?): String {
        var result = ""
        // On failure the user sees a toast and the caller gets an empty path back instead of an
        // exception.
        if (KeyboardUtils.isStorageAvailable(activityContext) && FileUtils.createParentDirs(tmpDir)) {
            result = File(tmpDir, "temp_img.jpg").path
        } else {
            ToastUtil.showFormattedToast(activityContext, "创建拍照临时目录失败")
        }
        return result
    }

    /**
     * Shorthand that places the temp image in the directory given by FileDirs.getTmpDir.
     */
    fun getTempImagePath(activityContext: Context?): String {
        return buildTempImagePath(activityContext, FileDirs.getTmpDir(activityContext))
    }

    /**
     * @param photoPath The path is to store the photo content, usually the path to the temporary file.
     */
    fun startCameraCapture(context: Context, fragment: Fragment, photoPath: String?) {
        val intent = Intent()
        intent.action = MediaStore.ACTION_IMAGE_CAPTURE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), File(photoPath))
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        } else {
            val uri = Uri.fromFile(File(photoPath))
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        // Because EXTRA_OUTPUT is set, the camera app writes the image to photoPath and the result
        // Intent need not carry it; the result arrives in the fragment's onActivityResult with
        // code 111.
        fragment.startActivityForResult(intent, 111)
    }

    /**
     * 打开拍照
     *
     * @param projectName              当前拍照所属项目的名称
     * @param projectId                当前拍照所属项目的 ID
     * @param showAlbum                是否显示相册选项
     * @param autoSave2Album           是否将拍照后的图片存放到相册
     * @param teamId                   图片的团队
     * @param cameraFeature            相机功能类型，默认为 3
     * @param photoPath                拍摄的图片存放的路径，不传入时使用临时路径
     * @param servicePath              图片服务路径，非空时写入拍照配置
     * @param userName                 拍照用户名（打开相机时会被当前登录用户的显示名覆盖）
     * @param viewId                   传给相机页面的 VIEW_ID
     * @param canContinueTake          拍照时，是否支持连续拍摄
     * @param canContinueTakeTip       连续拍摄功能关闭时给用户的提示文案
     * @param onlyShowAppAlbum         true: 打开本 App 的照片相册，不显示系统相册选项
     */
    @JvmStatic
    @JvmOverloads
    fun startTakePhoto(activity: Activity, projectName: String, projectId: Long, moduleAppName: String, showAlbum: Boolean = true, autoSave2Album: Boolean = false, teamId: Long? = null,
                       cameraFeature: Int = 3, photoPath: String? = null, servicePath: String? = null, userName: String? = null, viewId: String? = null, canContinueTake: Boolean? = false,
                       canContinueTakeTip: String? = "", onlyShowAppAlbum: Boolean? = false, maxPhotoNum: Int? = null,
                       supportSendPicture: Boolean? = null, customCancel: String? = null,
                       supportSkipDIYOption: Boolean? = null, supportAudioToText: Boolean? = null) {
        // A null or empty photoPath falls back to the temp image path, which can itself be empty
        // if the temp directory could not be made.
        val config = if (!TextUtils.isEmpty(photoPath)) {
            TakePhotoConfig(photoPath!!)
        } else {
            TakePhotoConfig(getTempImagePath(activity))
        }
        config.showAlbum = showAlbum
        config.onlyShowAppAlbum = onlyShowAppAlbum ?: false
        config.isAutoSave2Album = autoSave2Album
        config.projectName = projectName
        config.projectId = projectId
        config.moduleAppName = moduleAppName
        // A null team becomes BizConstant.DEFAULT_TEAM_ID, so the config always carries a team.
        config.teamId = if (teamId != null) teamId else BizConstant.DEFAULT_TEAM_ID
        config.cameraFeature = cameraFeature
        config.canContinueTake = canContinueTake ?: false
        config.canContinueTakeTipString = canContinueTakeTip ?: ""
        // Up to 5 photos when the caller gives no limit.
        config.maxPhotoNum = maxPhotoNum ?: 5
        // Video path is always the temp video file, whatever photoPath was passed.
        config.videoPath = buildTempVideoPath(activity)
        config.isSupportSendPicture = supportSendPicture ?: false
        // With no customCancel, the localized R.string.cancel text is used, and an empty string if
        // resources are null.
        config.customCancelString = if (customCancel != null) customCancel else activity.resources?.getString(R.string.cancel) ?: ""
        config.isSupportSkipDIYOption = supportSkipDIYOption ?: false
        config.isSupportAudioToText = supportAudioToText ?: false

        // servicePath and userName only replace the config's own values when given; openCamera
        // later replaces userName again.
        if (servicePath != null) {
            config.servicePath = servicePath
        }
        if (userName != null) {
            config.userName = userName
        }

        openCamera(activity, config, viewId)
    }

    /**
     * A null config is still put into the bundle, so the camera page is opened without a config.
     */
    fun openCamera(activity: Activity?, config: TakePhotoConfig?, viewId: String? = null) {
        if (config != null) {
            // The logged-in user's display name always wins over any userName set by the caller.
            config.userName = UserPreferences.getInstance().displayName
        }
        val bundle = Bundle()
        bundle.putParcelable("TAKE_PHOTO_CONFIG", config)
        if (viewId != null) {
            bundle.putString("VIEW_ID", viewId)
        }
        ARouter.getInstance()
                .build("/photo/activity/camera")
                .with(bundle)
                .navigation(activity, 102)
    }

    fun openDiyPicture(activity: Activity?, photoPath: String?, name: String?, rotate: Int, isWebp: Boolean, isSupportQualityOption: Boolean,
                       isAlreadyAddCustomWatermark: Boolean, customWatermarkJson: String?,
                       customCancel: String?, isSupportSendPicture: Boolean, teamId: Long, projectId: Long, isSkipDiyPicture: Boolean = false) {
        // The storage permission check only runs when an activity is present; if permission is
        // needed, a dialog is shown and the editor is not opened.
        if (activity != null) {
            if (PermissionHelper.needStoragePermission(activity)) {
                AlertDialogs.showWritePermissionDialog(activity)
                return
            }
        }

        val bundle = Bundle()
        bundle.putString("PATH", photoPath)
        bundle.putString("NAME", name)
        bundle.putInt("ROTATE", rotate)
        bundle.putBoolean("IS_WEBP", isWebp)
        bundle.putBoolean("IS_SUPPORT_QUALITY_OPTION", isSupportQualityOption)
        bundle.putBoolean("IS_ALREADY_ADD_CUSTOM_WATERMARK", isAlreadyAddCustomWatermark)
        bundle.putString("CUSTOM_WATERMARK_JSON_STRING", customWatermarkJson)
        bundle.putString("CUSTOM_CANCEL_STRING", customCancel)
        bundle.putBoolean("IS_SUPPORT_SEND_PICTURE", isSupportSendPicture)
        bundle.putLong("TEAM_ID", teamId)
        bundle.putLong("PROJECT_ID", projectId)
        // Key names are read by the editing page as written, including this lower-case one, so
        // renaming any key breaks the hand-off.
        bundle.putBoolean("is_skip_diy_picture", isSkipDiyPicture)
        ARouter.getInstance()
                .build("/photo/activity/diy_picture")
                .with(bundle)
                .navigation(activity, 101)
    }

    /**
     * Only the photo path, WebP flag and quality option are forwarded; the rest of the config
     * stays behind.
     */
    fun openCropImage(activity: Activity?, config: TakePhotoConfig) {
        val bundle = Bundle()
        bundle.putString("PATH", config.photoPath)
        bundle.putBoolean("IS_WEBP", config.isWebp)
        bundle.putBoolean("IS_SUPPORT_QUALITY_OPTION", config.isSupportQualityOption)
        ARouter.getInstance()
                .build("/photo/activity/crop_image")
                .with(bundle)
                .navigation(activity, 109)
    }

    /**
     * 打开照片相册
     *
     * @param needNetwork  是否联网查看大图
     * @param position     在相册中的位置
     * @param photoPathList 照片路径列表
     */
    @JvmStatic
    fun openPhotoGallery(activity: Activity?, needNetwork: Boolean, position: Int, photoPathList: ArrayList<String>) {
        val bundle = Bundle()
        bundle.putBoolean("NEED_NETWORK", needNetwork)
        bundle.putInt("POSITION", position)
        bundle.putStringArrayList("PATH", photoPathList)
        // Opened without a request code, so no result is delivered back.
        ARouter.getInstance()
                .build("/photo/activity/photo_gallery")
                .with(bundle)
                .navigation(activity)
    }

    /**
     * 调用系统相册来选择图片
     */
    fun pickImageFromGallery(fragment: Fragment, title: String?) {
        // Picks from the shared external image store; the chooser title may be null and the result
        // code is 112.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        fragment.startActivityForResult(Intent.createChooser(intent, title), 112)
    }

    /**
     * 打开相册
     *
     * @param maxNum          最多一次选几个图片
     * @param teamId          图片的团队
     * @param projectId       图片所在项目的 ID
     * @param isCrop          是否裁切
     * @param takePhotoConfig 传给相册页面的拍照配置，默认为空
     */
    @JvmOverloads
    fun openAlbum(activity: Activity, maxNum: Int? = null, teamId: Long? = null, projectId: Long? = null,
                  isCrop: Boolean? = null, takePhotoConfig: TakePhotoConfig? = null) {
        val bundle = Bundle()
        // Optional values are only added when non-null, so the album page's own defaults apply to
        // absent keys.
        if (maxNum != null) {
            bundle.putInt("MAX", maxNum)
        }
        // System album hiding and camera feature are fixed here to false and 3 regardless of any
        // passed config.
        bundle.putBoolean("ONLY_SHOW_APP_ALBUM", false)
        bundle.putInt("camera_feature", 3)
        if (teamId != null) {
            bundle.putLong("TEAM_ID", teamId)
        }
        if (projectId != null) {
            bundle.putLong("PROJECT_ID", projectId)
        }
        if (isCrop != null) {
            bundle.putBoolean("is_crop", isCrop)
        }
        if (takePhotoConfig != null) {
            bundle.putParcelable("TAKE_PHOTO_CONFIG", takePhotoConfig)
        }
        ARouter.getInstance()
                .build("/photo/activity/album_by_app_2")
                .with(bundle)
                .navigation(activity, 103)
    }

    /**
     * 保存照片
     *
     * @param srcPath      照片的原图path
     * @param baseDir      图片要放到哪个目录下
     * @param photoAdapter 图片加到哪一个adapter里，可以为null
     * @return 保存后的照片信息，处理失败时为 null
     */
    @JvmStatic
    fun savePhotoInfo(context: Context?, srcPath: String?, baseDir: String?, photoAdapter: PhotoAdapter?): PhotoInfo? {
        // The file's md5 names both the subfolder and the file, so a photo with md5 "abc" ends up
        // as file "abc" inside the folder that ensureSubDir makes for "abc" under baseDir.
        var md5 = FileMd5Util.getMd5(File(srcPath))
        if (TextUtils.isEmpty(md5)) {
            // 无法得到 md5 时改用随机 UUID 作为文件名
            md5 = StringUtil.generateUuid()
        }
        val parentFile = FileDirs.ensureSubDir(baseDir, md5)
        val imgFile = File(parentFile, md5)
        // copyFile can fail either by throwing a RuntimeException, shown as a toast with its
        // message, or by returning false; either way the result is null and the source is kept.
        val copied = try {
            FileUtils.copyFile(srcPath, imgFile.absolutePath)
        } catch (e: RuntimeException) {
            ToastUtil.showFormattedToast(context, e.message)
            return null
        }
        if (!copied) {
            ToastUtil.showFormattedToast(context, "复制图片失败")
            return null
        }
        // The source is deleted only after a successful copy, which turns the copy into a move.
        FileUtils.deleteFile(srcPath)
        val photoInfo = PhotoInfo()
        // Recomputed from the copy, so when the UUID fallback named the file this field can differ
        // from the file name.
        photoInfo.md5 = FileMd5Util.getMd5(imgFile)
        photoInfo.showType = 2
        photoInfo.path = imgFile.toString()
        // Adding to the adapter is optional; the returned PhotoInfo is the same object the adapter
        // receives.
        if (photoAdapter != null) {
            photoAdapter.addPhoto(photoInfo)
        }
        return photoInfo
    }

    /**
     * 根据是否设置直接存到相册
     *
     * @param tempPath    旋转前的tempPath
     * @param rotate         旋转值
     * @param saveToAlbum 是否存到相册
     */
    fun saveImageToAlbum(context: Context?, tempPath: String, rotate: Int, saveToAlbum: Boolean) {
        // Does nothing unless saveToAlbum is set.
        if (saveToAlbum) {
            val dir = FileDirs.getResourceDir(context, "common", 1, 100)
            // Timestamped name with a "zj_" prefix keeps repeated saves from overwriting each
            // other unless two fall in the same millisecond.
            val file = File(dir, "zj_" + System.currentTimeMillis() + ".jpg")
            // Decoding, rotating and writing run on the io scheduler; the media scan runs on the
            // main thread, and errors are only printed.
            Single.create(SaveImageOnSubscribe<String>(tempPath, file, rotate))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MediaScanConsumer<String>(context), PrintErrorConsumer)
        }
    }

    /**
     * 将图片旋转并且存到目标路径
     */
    private fun rotateAndSaveBitmap(photoPath: String, savePath: String, rotate: Int) {
        val sourceFile = File(photoPath)
        // A missing path, a directory, or a file BitmapFactory cannot decode leaves savePath
        // unwritten.
        if (sourceFile.exists() && sourceFile.isFile) {
            val sourceImg = BitmapFactory.decodeFile(photoPath)
            if (sourceImg != null) {
                val targetImg = BitmapUtils.rotate(sourceImg, rotate)
                // If rotate returns the same instance, recycling the source here would destroy the
                // bitmap about to be saved; otherwise the source is freed early to cut peak
                // memory.
                if (targetImg != sourceImg) {
                    BitmapUtils.recycle(sourceImg)
                }
                BitmapUtils.saveBitmap(targetImg, savePath)
                // The rotated bitmap is freed as soon as it is written.
                BitmapUtils.recycle(targetImg)
            }
        }
    }

    /**
     * Runs on the thread chosen by subscribeOn and emits the destination path for the media scan.
     */
    private class SaveImageOnSubscribe<T>(private val tempPath: String, private val file: File,
                                          private val rotate: Int) : SingleOnSubscribe<String> {
        @Throws(Exception::class)
        override fun subscribe(emitter: SingleEmitter<String>) {
            rotateAndSaveBitmap(tempPath, file.absolutePath, rotate)
            emitter.onSuccess(file.absolutePath)
        }
    }

    /**
     * Scanning with no MIME type and no callback lets the media store index the new file so
     * gallery apps can show it.
     */
    private class MediaScanConsumer<T>(private val context: Context?) : Consumer<String> {
        @Throws(Exception::class)
        override fun accept(path: String) {
            MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
        }
    }

    /**
     * Single shared error handler; failures reach only the log, with no message to the user.
     */
    private object PrintErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }

    }
}
