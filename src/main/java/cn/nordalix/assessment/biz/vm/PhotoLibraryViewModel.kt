/*
 * Backs a photo library screen that lists a task's unsynced photos as local and its synced photos
 * as remote, and lets the user delete or upload a selection. The two lists and loadingState are
 * LiveData filled from background threads through postValue. uploadPhotos runs PhotoUploader on
 * its own thread, and its onComplete calls syncUploadedPhotos. That method reports the
 * classification to the server, marks the photos synced on success and calls loadPhotos, so the
 * photos move from the local list to the remote one. Report errors from the server reach the
 * screen through errorMessage.
 */
package cn.nordalix.assessment.biz.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.assessment.R
import cn.nordalix.assessment.biz.service.PhotoLibraryService
import cn.nordalix.assessment.biz.service.TaskService
import cn.nordalix.assessment.biz.sync.api.AssessmentSyncApi
import cn.nordalix.assessment.entity.vo.PhotoDisplayVO
import cn.nordalix.assessment.helper.SessionConfig
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.assessment.AssessmentTask
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.util.common.ListUtils
import com.alibaba.android.arouter.launcher.ARouter
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread

class PhotoLibraryViewModel : ViewModel() {
    private val photoLibraryService: PhotoLibraryService
    private val fileResourceService: FileResourceService
    private val taskServiceLazy: Lazy<TaskService> = lazy {
        ARouter.getInstance().navigation(TaskService::class.java)
    }
    private val taskService: TaskService
        get() = taskServiceLazy.value

    /**
     * Text resource for the loading indicator, written by showLoading just before loadingState
     * turns true; null means no text.
     */
    var messageResId: Int? = null
        private set
    /**
     * Set with value rather than postValue, so observers see false from the start; this assignment
     * must run on the main thread.
     */
    val loadingState = MutableLiveData<Boolean>().apply { this.value = false }
    val localPhotos = MutableLiveData<MutableList<PhotoDisplayVO>>()
    val remotePhotos = MutableLiveData<MutableList<PhotoDisplayVO>>()
    val errorMessage = MutableLiveData<String>()

    init {
        this.photoLibraryService = ARouter.getInstance().navigation(PhotoLibraryService::class.java)
        this.fileResourceService = ARouter.getInstance().navigation(FileResourceService::class.java)
    }

    /**
     * The message id is stored before true is posted, so an observer reacting to true reads the
     * matching text.
     */
    private fun showLoading(messageResId: Int? = null) {
        this.messageResId = messageResId
        this.loadingState.postValue(true)
    }

    private fun hideLoading() {
        loadingState.postValue(false)
    }

    /**
     * Both lists are queried and posted inside one Completable on the IO scheduler. Loading is
     * hidden on completion and also on error.
     */
    fun loadPhotos(taskId: Long) {
        showLoading()
        Completable.create { emitter ->
            localPhotos.postValue(photoLibraryService.queryUnsyncedPhotos(taskId).map { photoInfo ->
                val photoDisplayVO = PhotoDisplayVO(photoInfo)
                // Each display path is resolved from the photo's md5.
                photoDisplayVO.path = fileResourceService.getResourcePath(photoInfo.md5)
                photoDisplayVO
            }.toMutableList())
            remotePhotos.postValue(photoLibraryService.querySyncedPhotos(taskId).map { photoInfo ->
                val photoDisplayVO = PhotoDisplayVO(photoInfo)
                photoDisplayVO.path = fileResourceService.getResourcePath(photoInfo.md5)
                photoDisplayVO
            }.toMutableList())
            emitter.onComplete()

        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action {
                    override fun run() {
                        hideLoading()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        throwable.printStackTrace()
                        hideLoading()
                    }
                })
    }

    fun removePhotos(taskId: Long, md5s: List<String>) {
        // md5s without a file resource are skipped by mapNotNull. The resources are saved before
        // the task's photo entries are deleted, and then both lists are reloaded.
        fileResourceService.saveAllResources(md5s.mapNotNull { fileResourceService.getFileResourceByPath(it) })
        photoLibraryService.deletePhotoInfos(taskId, md5s)
        this.loadPhotos(taskId)
    }

    fun uploadPhotos(taskId: Long, md5List: List<String>) {
        // The uploading text stays until syncUploadedPhotos or its report callbacks hide the
        // indicator.
        showLoading(R.string.uploading)
        // The upload runs on a newly created plain thread, not on an Rx scheduler.
        thread {
            val uploadInfoList = md5List.map {
                val md5 = it
                val filePath = fileResourceService.getResourcePath(it)
                FileUploadInfo(md5, filePath)
            }
            val photoUploader = PhotoUploader()
            val loginInfo = UserPreferences.getInstance()
            // Token and host are read from preferences at the moment each upload starts.
            photoUploader.setToken(loginInfo.token)
            photoUploader.setHost(ServerConfigHelper.getServiceHost())
            photoUploader.setCallback(object : PhotoUploadCallback {
                override fun onProgress(httpStatus: Int) {}

                override fun onSuccess(md5: String) {}

                // The success flag is not checked; whatever md5 list the uploader passes is handed
                // on for syncing.
                override fun onComplete(success: Boolean, md5s: List<String>?) {
                    syncUploadedPhotos(taskId, md5s)
                }

                override fun onFailure(errorMessage: String?, throwable: Throwable?) {
                    throwable?.printStackTrace()
                }
            })
            photoUploader.setFileList(uploadInfoList)
            photoUploader.build().start()
        }
    }

    private fun syncUploadedPhotos(taskId: Long, photoMd5s: List<String>?) {
        // An empty or null list ends the upload flow by simply hiding the indicator.
        if (ListUtils.isEmpty(photoMd5s)) {
            hideLoading()
            return
        }

        // The task must exist, because the !! throws a NullPointerException when getTask gives
        // null.
        val task: AssessmentTask = taskService.getTask(taskId)!!
        val photoInfoList = photoLibraryService.queryPhotosByMd5s(photoMd5s!!)
        // The photo records of the uploaded md5s are sent with the session's group, user and
        // domain ids and with the task's project, uuid and round. The request runs on the passed
        // IO scheduler and the result is observed on the main thread.
        AssessmentSyncApi.getInstance().reportPhotoClassify(
                SessionConfig.groupId,
                SessionConfig.userId,
                SessionConfig.domainId,
                task.project_id,
                task.task_uuid,
                task.round,
                photoInfoList,
                Schedulers.io()
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<EmptyResponse> {
                    // Photos are marked synced only after the report succeeds; loadPhotos then
                    // refreshes both lists and hides the indicator.
                    photoLibraryService.markPhotosSynced(photoMd5s!!)
                    loadPhotos(taskId)
                }, Consumer<Throwable> {
                    // Only a BizException shows its hint to the user; other errors are just
                    // printed before the indicator is hidden.
                    if (it is BizException) errorMessage.postValue(it.hintMsg)
                    it.printStackTrace()
                    hideLoading()
                })

    }
}
