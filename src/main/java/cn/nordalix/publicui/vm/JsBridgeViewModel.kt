/*
 * Serves a web page's bridge requests for taking a photo, recording speech and uploading photos,
 * and answers each request through the page's CallBackFunction. openCamera stores the requested
 * photo id, the callback and a temp image path; onCameraResult must run afterwards with the
 * activity result. It turns the image into a TakePhotoTask stored under that id, answers the page,
 * then starts an upload on a worker thread. Upload outcomes go into uploadStates and uploadInfos,
 * which the two query methods read. These maps are shared with that worker, so they are accessed
 * under the view model's own monitor.
 */
package cn.nordalix.publicui.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import cn.nordalix.bizbase.entity.CameraResult
import cn.nordalix.bizbase.entity.PhotoInfo
import cn.nordalix.bizbase.entity.js.biz.PhotoUploadInfo
import cn.nordalix.bizbase.entity.js.biz.PhotoUploadState
import cn.nordalix.bizbase.entity.js.biz.SpeechResultData
import cn.nordalix.bizbase.entity.js.biz.TakePhotoTask
import cn.nordalix.bizbase.entity.js.biz.convertToArouseCameraData
import cn.nordalix.bizbase.entity.js.biz.convertToArouseSpeechData
import cn.nordalix.bizbase.entity.js.biz.convertToPhotoId
import cn.nordalix.bizbase.entity.js.biz.convertToPhotoIdList
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizbase.util.JsBridgeUtils
import cn.nordalix.bizbase.util.JsonUtils
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.preference.SyncPreferences
import cn.nordalix.bizcore.service.base.ProjectService
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.publicui.R
import cn.nordalix.publicui.util.JsUploadPhotoHelper
import cn.nordalix.util.common.FileUtils
import cn.nordalix.util.common.NetworkUtil
import cn.nordalix.widget.CameraHelper
import cn.nordalix.widget.TakePhotoHelper
import cn.nordalix.widget.fragment.BaseJsBridgeWebViewFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.github.lzyzsd.jsbridge.CallBackFunction
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import kotlin.concurrent.thread

class JsBridgeViewModel : ViewModel() {

    /**
     * Id of the photo slot the page asked openCamera to fill; a second openCamera before the
     * result arrives replaces it, so only the latest request gets the photo.
     */
    private var currentPhotoId: Long? = null
    /**
     * Holds the page callback across the camera activity round trip, so onCameraResult can answer
     * the request that started it.
     */
    private var cameraCallback: CallBackFunction? = null
    private var speechCallback: CallBackFunction? = null
    /**
     * Temp file handed to the camera; read back in onCameraResult whenever the result is not an
     * app-album pick.
     */
    private var cameraPath: String = ""

    /**
     * Keyed by the page-supplied photo id; capturing again under the same id overwrites the
     * earlier task.
     */
    private val takePhotoTasks = mutableMapOf<Long, TakePhotoTask>()
    /**
     * Entries are created by updateUploadState and never removed here, so queries see every upload
     * started during this view model's life.
     */
    private val uploadStates = mutableMapOf<Long, PhotoUploadState>()
    /**
     * Filled only when an upload succeeds, so an id still uploading or failed is absent from
     * queryUploadInfos results.
     */
    private val uploadInfos = mutableMapOf<Long, PhotoUploadInfo>()

    /**
     * Ids without a recorded state are dropped: asking for [5, 9] when only 5 has started
     * uploading returns a single state.
     */
    fun queryUploadStates(jsonData: String, callBackFunction: CallBackFunction) {
        val photoIdList = convertToPhotoIdList(jsonData)
        if (photoIdList.isEmpty()) {
            val errorResponse = JsBridgeUtils.buildErrorResponse("no ids")
            callBackFunction.onCallBack(errorResponse)
            return
        }

        // Snapshot taken under the lock so an upload callback cannot change the map while it is
        // filtered.
        val result = synchronized(this) { uploadStates.filterKeys { photoIdList.contains(it) }.values.toList() }
        val response = JsUploadPhotoHelper.buildQueryPhotoStateResponse(result)
        callBackFunction.onCallBack(response)
    }

    /**
     * The callback is stored before src is checked, so an unknown src also replaces any pending
     * speech callback; a request with no src gets no answer at all.
     */
    fun startSpeechRecognition(activity: Activity, jsonData: String, callBackFunction: CallBackFunction) {
        val speechData = convertToArouseSpeechData(jsonData)
        speechData?.src?.let {
            speechCallback = callBackFunction
            when (it) {
                "speechToText" -> {
                    val bundle = Bundle()
                    val audioDirPath = FileDirs.getTmpDir(activity)
                    bundle.putString("audio_dir_path", audioDirPath)
                    bundle.putBoolean("audio_is_only_recognize", true)
                    bundle.putBoolean("audio_recognize_only_text_result", true)
                    // 134 is the request code the speech result comes back with
                    ARouter.getInstance().build("/publicui/activity/record_audio")
                        .with(bundle)
                        .navigation(activity, 134)
                }
                else -> {
                    val errorResponse = JsBridgeUtils.buildErrorResponse("undefined src")
                    callBackFunction.onCallBack(errorResponse)
                }
            }
        }
    }

    /**
     * Fails with "no id" when the data has no id; otherwise the id, callback and a fresh temp path
     * are stored before launching, because onCameraResult depends on all three.
     */
    fun openCamera(activity: Activity, jsonData: String, projectId: Long, callBackFunction: CallBackFunction) {
        val cameraData = convertToArouseCameraData(jsonData)

        val id = cameraData?.id
        if (cameraData == null || id == null) {
            val errorResponse = JsBridgeUtils.buildErrorResponse("no id")
            callBackFunction.onCallBack(errorResponse)
            return
        }

        currentPhotoId = id
        cameraCallback = callBackFunction
        cameraPath = TakePhotoHelper.getTempImagePath(activity)

        val projectName =
            ARouter.getInstance().navigation(ProjectService::class.java).getProjectName(projectId)
        TakePhotoHelper.startTakePhoto(
            activity,
            projectName,
            projectId,
            "common",
            cameraData.photoSrc == "album&camera",
            SyncPreferences.getInstance().isAutoSaveTakePicture,
            photoPath = cameraPath,
            maxPhotoNum = 1
        )
    }

    /**
     * Any result code other than RESULT_OK is reported to the page as a cancel.
     */
    fun onCameraResult(context: Context, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val cameraResult = intent?.getParcelableExtra<CameraResult>("camera_result")

            val photoInfo: PhotoInfo?
            if (cameraResult != null && cameraResult.isAppAlbum) {
                // For an app-album result only the first converted photo is kept.
                photoInfo = CameraHelper.toPhotoInfoList(
                    context,
                    cameraResult,
                    JsUploadPhotoHelper.getPhotoUploadDir()
                )?.getOrNull(0)
            } else {
                photoInfo = TakePhotoHelper.savePhotoInfo(
                    context,
                    cameraPath,
                    JsUploadPhotoHelper.getPhotoUploadDir(),
                    null
                )
            }

            if (photoInfo == null) {
                val response = JsBridgeUtils.buildErrorResponse("photo save failed")
                cameraCallback?.onCallBack(response)
                return
            }

            // The id is checked only after the photo has been saved, so a missing id still leaves
            // the saved file in the upload directory.
            val id = this.currentPhotoId
            if (id == null) {
                val errorResponse = JsBridgeUtils.buildErrorResponse("no id")
                cameraCallback?.onCallBack(errorResponse)
                return
            }

            val task = JsUploadPhotoHelper.buildTakePhotoTask(photoInfo)
            synchronized(this) { this.takePhotoTasks[id] = task }

            // The page gets the success answer before the upload begins; upload progress is read
            // later through queryUploadStates.
            val response = JsUploadPhotoHelper.buildTakePhotoSucceedResponse(task)
            cameraCallback?.onCallBack(response)
            startUploadPhoto(this.currentPhotoId!!)
        } else {
            val response = JsUploadPhotoHelper.buildCancelTakePhotoResponse()
            cameraCallback?.onCallBack(response)
        }
    }

    /**
     * State 0 is recorded before the task lookup, so calling this for an id with no stored task
     * leaves a nameless entry at state 0 that no upload ever advances.
     */
    private fun startUploadPhoto(photoId: Long) {
        // state 0: waiting for upload
        updateUploadState(photoId, 0)
        val task = takePhotoTasks[photoId]
        if (task != null) {
            // The PhotoUploader is built and started off the caller's thread, so the bridge call
            // returns at once.
            thread {
                val fileUploadInfo =
                    FileUploadInfo(task.md5, BaseJsBridgeWebViewFragment.toFilePath(task.localUrl))
                val list = mutableListOf<FileUploadInfo>()
                list.add(fileUploadInfo)
                PhotoUploader().apply {
                    setToken(UserPreferences.getInstance().token)
                    setHost(ServerConfigHelper.getServiceHost())
                    setCallback(object : PhotoUploadCallback {
                        override fun onProgress(progress: Int) {
                        }

                        override fun onComplete(isSaveDB: Boolean, md5List: List<String>?) {
                        }

                        // The md5 info is stored before the state becomes 1, so a query that sees
                        // state 1 will also find the upload info.
                        override fun onSuccess(md5: String) {
                            putUploadInfo(photoId, md5)
                            // state 1: uploaded
                            updateUploadState(photoId, 1)
                        }

                        override fun onFailure(context: String?, t: Throwable?) {
                            // state 2: upload failed
                            updateUploadState(photoId, 2)
                        }
                    })
                    setFileList(list)
                    build().start()
                }
            }
        }
    }

    @Synchronized
    private fun putUploadInfo(photoId: Long, md5: String) {
        val uploadInfo = PhotoUploadInfo(photoId, md5)
        uploadInfos[photoId] = uploadInfo
    }

    /**
     * The first call for an id creates the entry and takes its name from the task's local file.
     * Later calls change only the state, so the name stays as it was set on that first call.
     */
    @Synchronized
    private fun updateUploadState(photoId: Long, state: Int) {
        if (!uploadStates.containsKey(photoId)) {
            val photoUploadState = PhotoUploadState()
            photoUploadState.id = photoId
            takePhotoTasks[photoId]?.let {
                val fileName = FileUtils.getFileName(it.localUrl)
                photoUploadState.name = fileName
            }
            uploadStates[photoId] = photoUploadState
        }
        uploadStates[photoId]?.state = state
    }

    /**
     * Same filtering as queryUploadStates, over the md5 records of successful uploads.
     */
    fun queryUploadInfos(jsonData: String, callBackFunction: CallBackFunction) {
        val photoIdList = convertToPhotoIdList(jsonData)
        if (photoIdList.isEmpty()) {
            val errorResponse = JsBridgeUtils.buildErrorResponse("no ids")
            callBackFunction.onCallBack(errorResponse)
            return
        }

        val result = synchronized(this) { uploadInfos.filterKeys { photoIdList.contains(it) }.values.toList() }
        val response = JsUploadPhotoHelper.buildQueryUploadInfoResponse(result)
        callBackFunction.onCallBack(response)
    }

    /**
     * Checks the id, then the network, and answers success as soon as the upload is started, not
     * when it finishes; the real outcome is read through the query methods.
     */
    fun uploadPhoto(context: Context, jsonData: String, callBackFunction: CallBackFunction) {
        val photoId = convertToPhotoId(jsonData)
        if (photoId == null) {
            val errorResponse = JsBridgeUtils.buildErrorResponse("no id")
            callBackFunction.onCallBack(errorResponse)
            return
        }

        if (!NetworkUtil.isNetworkAvailable(context)) {
            val response = JsBridgeUtils.buildErrorResponse(context.getString(R.string.no_network))
            callBackFunction.onCallBack(response)
            return
        }

        startUploadPhoto(photoId.toLong())

        val successResponse = JsBridgeUtils.buildSuccessResponse()
        callBackFunction.onCallBack(successResponse)
    }

    /**
     * Wraps the text in SpeechResultData and serializes it with Gson. If no speech request was
     * stored, nothing is sent; the callback is kept, so later results go to the same page
     * callback.
     */
    fun onSpeechResult(textResult: String) {
        val response = JsBridgeUtils.createResponse<SpeechResultData>()
        val speechResultData = SpeechResultData()
        speechResultData.text = textResult
        response.data = speechResultData
        speechCallback?.onCallBack(JsonUtils.getGson().toJson(response))
    }
}
