/*
 * Drives a task's photo library screen: loadPhotos reads the synced and unsynced photos for a task
 * on an IO thread, attaches each one's local file path, and posts both lists. uploadPhotos sends
 * files from a background thread. syncUploadedPhotos then reports the files that succeeded to the
 * server, marks them synced and reloads. The uploading flag is raised by every assignment to
 * uploadStatus and lowered by hideUploading when a load ends or a report fails.
 */
package cn.nordalix.routing.biz.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.db.dataobject.common.FileResource
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.network.response.EmptyResponse
import cn.nordalix.routing.R
import cn.nordalix.routing.biz.service.photo.PhotoLibraryService
import cn.nordalix.routing.biz.sync.api.RoutingHttpService
import cn.nordalix.routing.entity.vo.PhotoDisplayVO
import cn.nordalix.util.common.ListUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader
import kotlin.concurrent.thread

class PhotoLibraryViewModel : ViewModel() {

    val uploading = MutableLiveData<Boolean>().apply { this.value = false }
    /**
     * Any assignment, including the null set by loadPhotos, posts true to uploading; the matching
     * false comes later from hideUploading.
     */
    var uploadStatus: Int? = null
        private set(value) {
            field = value
            uploading.postValue(true)
        }

    val syncedPhotos = MutableLiveData<List<PhotoDisplayVO>>()
    val unsyncedPhotos = MutableLiveData<List<PhotoDisplayVO>>()

    val errorMessage = MutableLiveData<String>()

    private val photoLibraryService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(PhotoLibraryService::class.java)
    private val fileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)

    /**
     * Uses postValue so it can be called off the main thread, for example from the upload
     * completion callback when nothing was uploaded.
     */
    private fun hideUploading() {
        this.uploading.postValue(false)
    }

    fun uploadPhotos(taskId: Long, md5List: List<String>) {
        uploadStatus = R.string.uploading
        // File paths are looked up and the uploader is built on a new thread, so this work stays
        // off the caller's thread.
        thread {
            val uploadInfos = md5List.map { md5 ->
                FileUploadInfo(md5, fileResourceService.getResourcePath(md5))
            }.toList()
            val uploader = PhotoUploader()
            uploader.setToken(UserPreferences.getInstance().token)
            uploader.setHost(ServerConfigHelper.getServiceHost())
            uploader.setCallback(object : PhotoUploadCallback {
                override fun onSuccess(md5: String) {}
                override fun onFailure(md5: String?, e: Throwable?) {
                    e?.printStackTrace()
                }

                // Only the md5s that uploaded are passed on, so a partial upload still gets those
                // photos reported and marked synced; isAllSuccess is not consulted.
                override fun onComplete(isAllSuccess: Boolean, successfulFiles: List<String>?) {
                    syncUploadedPhotos(taskId, successfulFiles)
                }

                override fun onProgress(uploadFailCause: Int) {}
            })
            uploader.setFileList(uploadInfos)
            uploader.build().start()
        }
    }

    /**
     * Runs its database work on the calling thread. Md5s with no file resource are skipped before
     * the found resources are saved, and the photo records are removed before loadPhotos refreshes
     * the lists asynchronously.
     */
    fun deletePhotos(taskId: Long, md5s: List<String>) {
        val resources = mutableListOf<FileResource>()
        for (md5 in md5s) {
            val resource = fileResourceService.getFileResourceByPath(md5)
            if (resource != null) {
                resources.add(resource)
            }
        }
        fileResourceService.saveAllResources(resources)
        photoLibraryService.deletePhotos(taskId, md5s)
        loadPhotos(taskId)
    }

    fun loadPhotos(taskId: Long) {
        uploadStatus = null
        // Both lists are built inside one Completable on Schedulers.io(). If building the synced
        // list throws, the unsynced list is not posted, and the error handler still clears the
        // flag.
        Completable.create { e ->
            syncedPhotos.postValue(photoLibraryService
                    .getSyncedPhotos(taskId)
                    .map {
                        val photo = PhotoDisplayVO(it)
                        photo.path = fileResourceService.getResourcePath(it.md5)
                        return@map photo
                    }
                    .toList())
            unsyncedPhotos.postValue(photoLibraryService
                    .getUnsyncedPhotos(taskId)
                    .map {
                        val photo = PhotoDisplayVO(it)
                        photo.path = fileResourceService.getResourcePath(it.md5)
                        return@map photo
                    }
                    .toList())
            e.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action { this.hideUploading() }, Consumer<Throwable> {
            it.printStackTrace()
            this.hideUploading()
        })
    }

    // Reports the uploaded md5s to the server, then marks them as synced locally
    private fun syncUploadedPhotos(taskId: Long, md5s: List<String>?) {
        // With nothing to report, the flag is cleared and no request is sent.
        if (ListUtils.isEmpty(md5s)) {
            hideUploading()
            return
        }
        // The md5s travel as one comma-joined string, so [a, b] becomes "a,b". The request runs on
        // Schedulers.io() and its result is observed on the main thread.
        RoutingHttpService.getInstance()
                .reportLibraryPhotos(taskId, TextUtils.join(",", md5s!!), Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<EmptyResponse> {
                    // Local rows are marked synced only after the server accepts the report;
                    // loadPhotos then refreshes the lists and lowers the flag.
                    photoLibraryService.markSynced(md5s)
                    loadPhotos(taskId)
                }, Consumer<Throwable> {
            // Only a BizException puts a hint in errorMessage. Every failure clears the flag and
            // leaves all photos unsynced locally.
            if (it is BizException) {
                this@PhotoLibraryViewModel.errorMessage.postValue(it.hintMsg)
            }
            it.printStackTrace()
            this@PhotoLibraryViewModel.hideUploading()
        })
    }
}
