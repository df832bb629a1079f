/*
 * Builds the JSON strings sent back over a web page bridge for photo taking and photo upload
 * queries, and manages the local folder that holds thumbnails. Each builder creates a response
 * with JsBridgeUtils.createResponse and sets its data. It then serializes the response with Gson
 * using a matching generic Type, so the nested type arguments are kept. buildTakePhotoTask turns a
 * taken photo into a task whose URLs point at the local host for both the photo and its thumbnail.
 * Thumbnails go in a thumb subfolder of the upload folder, and clearPhotoUploadDir wipes and
 * recreates both folders.
 */
package cn.nordalix.publicui.util

import common.base.app.BaseApplication
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.js.JsCallNativeResponse
import cn.nordalix.bizbase.entity.js.biz.PhotoUploadInfo
import cn.nordalix.bizbase.entity.js.biz.PhotoUploadState
import cn.nordalix.bizbase.entity.js.biz.QueryResultList
import cn.nordalix.bizbase.entity.js.biz.TakePhotoTask
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizbase.util.JsBridgeUtils
import cn.nordalix.util.common.BitmapUtils
import cn.nordalix.util.common.FileUtils
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type

object JsUploadPhotoHelper {
    /**
     * An anonymous TypeToken subclass captures the full generic type, including its type
     * arguments. Lazy initialization builds it on first use only.
     */
    private val takePhotoResponseTypeToken: Type by lazy {
        object : TypeToken<JsCallNativeResponse<TakePhotoTask>>() {}.type
    }
    private val queryPhotoStateResponseTypeToken: Type by lazy {
        object : TypeToken<JsCallNativeResponse<QueryResultList<PhotoUploadState>>>() {}.type
    }
    private val queryUploadInfoResponseTypeToken: Type by lazy {
        object : TypeToken<JsCallNativeResponse<QueryResultList<PhotoUploadInfo>>>() {}.type
    }

    /**
     * 构建取消拍照的Response
     */
    fun buildCancelTakePhotoResponse(): String {
        val response = JsBridgeUtils.createResponse<TakePhotoTask>()
        response.data = TakePhotoTask().apply { isCancel = true }
        return JsonUtils.getGson().toJson(response, takePhotoResponseTypeToken)
    }

    /**
     * 返回图片上传相关文件的本地存储路径
     */
    fun getPhotoUploadDir(): String {
        // getThumbDir appends "thumb" directly to this string, so where the thumb folder ends up
        // depends on how this path ends.
        return FileDirs.getResourceDir(BaseApplication.getContext(), "common", 1, 103)
    }

    /**
     * 清空图片上传相关文件目录，并重新创建目录
     */
    fun clearPhotoUploadDir() {
        val photoUploadDir = File(getPhotoUploadDir())
        // Deletion happens only if the folder exists, but both folders are recreated in every
        // case: the upload folder first, then the thumb folder.
        if (photoUploadDir.exists()) {
            FileUtils.deleteRecursively(photoUploadDir)
        }
        FileUtils.createParentDirs(getPhotoUploadDir())
        FileUtils.createParentDirs(getThumbDir())
    }

    /**
     * 构建QueryPhotoState的Response
     */
    fun buildQueryPhotoStateResponse(uploadStates: List<PhotoUploadState>): String {
        val response = JsBridgeUtils.createResponse<QueryResultList<PhotoUploadState>>()
        // The list is wrapped as given; an empty list produces an empty result list.
        response.data = QueryResultList(uploadStates)
        return JsonUtils.getGson().toJson(response, queryPhotoStateResponseTypeToken)
    }

    /**
     * 构建完成拍照的Task
     */
    fun buildTakePhotoTask(photoInfo: PhotoInfo): TakePhotoTask {
        val task = TakePhotoTask()
        task.isCancel = false
        // The md5 field receives the photo's file name; no hash is computed here.
        task.md5 = FileUtils.getFileName(photoInfo.path)
        task.localUrl = BaseJsBridgeWebViewFragment.toLocalHostUrl(photoInfo.path)
        // If the thumbnail cannot be made, createThumbnail returns the original path, so thumb
        // then equals localUrl.
        task.thumb = BaseJsBridgeWebViewFragment.toLocalHostUrl(createThumbnail(photoInfo.path))
        return task
    }

    /**
     * 保存拍照得到的图片的缩略图, 缩略图的路径为：
     * 缩略图目录 + 文件名；失败时返回原图路径
     */
    private fun createThumbnail(photoPath: String): String {
        try {
            // Any exception from decoding or saving is caught below, and the original photo path
            // is returned instead.
            val bitmap = BitmapUtils.decodeBitmap(photoPath, 100, 100)
            val fileName = FileUtils.getFileName(photoPath)
            // For example, a photo at /a/abc.jpg gives the upload folder path followed by
            // "thumb/abc.jpg", so a later photo with the same file name overwrites it.
            val thumb = "${getThumbDir()}$fileName"
            BitmapUtils.saveBitmap(bitmap, thumb)
            return thumb
        } catch (e: Exception) {
            e.printStackTrace()
            return photoPath
        }
    }

    /**
     * 构建拍照成功的Response
     */
    fun buildTakePhotoSucceedResponse(succeedTask: TakePhotoTask): String {
        // The task is sent as given, normally one built by buildTakePhotoTask.
        val response = JsBridgeUtils.createResponse<TakePhotoTask>()
        response.data = succeedTask
        return JsonUtils.getGson().toJson(response, takePhotoResponseTypeToken)
    }

    /**
     * 构建QueryUploadInfo的Response
     */
    fun buildQueryUploadInfoResponse(uploadPhotoInfos: List<PhotoUploadInfo>): String {
        val response = JsBridgeUtils.createResponse<QueryResultList<PhotoUploadInfo>>()
        response.data = QueryResultList(uploadPhotoInfos)
        return JsonUtils.getGson().toJson(response, queryUploadInfoResponseTypeToken)
    }

    /**
     * 返回图片上传相关文件的缩略图本地存储路径
     */
    private fun getThumbDir(): String {
        return "${getPhotoUploadDir()}thumb${File.separator}"
    }
}
