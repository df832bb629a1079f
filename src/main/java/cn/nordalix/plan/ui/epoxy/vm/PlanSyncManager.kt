/*
 * Syncs a plan with the server on an io thread when the network is available: pending file upload
 * logs for the plan are uploaded first, then node records waiting for upload are posted. Each
 * phase releases a CountDownLatch when it ends, so the Completable's thread finishes the files
 * before it starts the records. Failures of single items reach the SyncCallback through onError.
 * The whole run ends on the main thread through SyncSuccessAction or SyncErrorHandler, bound to
 * the owner's lifecycle.
 */
package cn.nordalix.plan.ui.epoxy.vm

import android.annotation.SuppressLint
import android.app.Activity

import androidx.lifecycle.LifecycleOwner

import common.base.util.log.Logger
import lib.core.net.transfer.upload.PhotoUploadCallback
import lib.core.net.transfer.upload.PhotoUploader

import cn.nordalix.bizcore.crash.exception.BizException
import cn.nordalix.bizcore.crash.exception.BizExceptionHelper
import cn.nordalix.bizcore.db.dataobject.common.FileUploadLog
import cn.nordalix.bizcore.db.dataobject.plan.PlanNodeRecord
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.helper.preference.ServerConfigHelper
import cn.nordalix.bizcore.service.common.CustomLogService
import cn.nordalix.bizcore.service.file.FileUploadService
import cn.nordalix.network.entity.FileUploadInfo
import cn.nordalix.plan.biz.service.NodeRecordService
import cn.nordalix.plan.biz.sync.api.PlanHttpService
import cn.nordalix.util.common.ListUtils
import cn.nordalix.util.common.NetworkUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.CountDownLatch

class PlanSyncManager {
    private val nodeRecordService: NodeRecordService = ARouter.getInstance().navigation(NodeRecordService::class.java)
    private val fileUploadService: FileUploadService = ARouter.getInstance().navigation(FileUploadService::class.java)
    private val customLogService: CustomLogService = ARouter.getInstance().navigation(CustomLogService::class.java)
    private var uploadTask: PhotoUploader? = null

    fun syncPlan(activity: Activity, owner: LifecycleOwner, planId: Long, callback: SyncCallback?) {
        // With no network the method returns and never calls the callback.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            return
        }

        // Pending files are uploaded first, then the node records are synced
        Completable.create { e ->
            var latch = CountDownLatch(1)
            // uploadFiles already waits on this latch itself, so the await below returns at once.
            uploadFiles(planId, latch, callback)
            latch.await()

            // A fresh latch is needed because a CountDownLatch cannot be reset once it reaches
            // zero.
            latch = CountDownLatch(1)
            syncNodeRecords(planId, latch, callback)
            latch.await()

            // This runs even after failed uploads or records, because those errors go only to the
            // callback, so onSuccess can follow earlier onError calls.
            e.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindToLifecycle(owner)
            .subscribe(SyncSuccessAction(callback), SyncErrorHandler<Throwable>(callback))
    }

    /**
     * Turns each log's md5 and path into a FileUploadInfo, then builds the uploader on a new
     * thread and starts it, keeping it in uploadTask.
     */
    private fun startUpload(logs: List<FileUploadLog>, callback: PhotoUploadCallback) {
        Thread(object : Runnable {
            override fun run() {
                val fileInfos = mutableListOf<FileUploadInfo>()
                for (log in logs) {
                    fileInfos.add(FileUploadInfo(log.md5, log.path))
                }

                val uploader = PhotoUploader()
                uploader.setToken(UserPreferences.getInstance().token)
                uploader.setHost(ServerConfigHelper.getServiceHost())
                uploader.setCallback(callback)
                uploader.setFileList(fileInfos)
                uploadTask = uploader.build()

                uploadTask?.start()
            }

        }).start()
    }

    private fun uploadFiles(planId: Long, latch: CountDownLatch, callback: SyncCallback?) {
        val list = fileUploadService.getUploadLogs("plan", planId.toString(), null)
        Logger.log("upload file:" + list.size)
        if (!ListUtils.isEmpty(list)) {
            // The latch is released only by UploadCallback.onComplete, so it stays closed until
            // the uploader reports completion.
            startUpload(list, UploadCallback(latch, callback))
        } else {
            latch.countDown()
        }
        // Blocks the io thread until the upload finishes. When there are no logs it returns at
        // once.
        latch.await()
    }

    @SuppressLint("CheckResult")
    private fun syncNodeRecords(planId: Long, latch: CountDownLatch, callback: SyncCallback?) {
        // With no records waiting, the latch is released at once so the caller can finish.
        val records = nodeRecordService.getUploadRecords(planId)
        if (records.isEmpty()) {
            latch.countDown()
            return
        }

        // There is one count per record, and each success or error consumer counts down once. For
        // example, 3 records need three replies before the outer latch opens.
        val recordLatch = CountDownLatch(records.size)
        for (record in records) {
            // Requests are subscribed on Schedulers.io, so all records are sent without waiting on
            // each other while this thread blocks below.
            PlanHttpService.getInstance().addRecord(record, Schedulers.io())
                .subscribe(
                    Consumer<PlanNodeRecord> {
                        // Once the server accepts the record, its upload_flag is cleared and the
                        // record is saved locally.
                        record.upload_flag = 0
                        nodeRecordService.saveRecord(record)
                        recordLatch.countDown()
                    },
                    Consumer<Throwable> {
                        val exception = BizExceptionHelper.toBizException(it, "Plan06")
                        // Server result 10110010 deletes the local record by uuid. Other errors
                        // leave it in place.
                        if (exception?.serverResult == 10110010) {
                            nodeRecordService.deleteRecord(record.uuid)
                        }
                        // The error is reported even when the record was just deleted.
                        callback?.onError("Plan06", exception)
                        recordLatch.countDown()
                    }
                )
        }
        recordLatch.await()
        latch.countDown()
    }

    /**
     * onError may be called on background threads for single failures. onSuccess is called on the
     * main thread.
     */
    interface SyncCallback {
        fun onSuccess()
        fun onError(code: String, e: BizException)
    }

    /**
     * The latch opens only when onComplete arrives, so the sync thread waits for it.
     */
    private inner class UploadCallback(private val latch: CountDownLatch, private val callback: SyncCallback?) : PhotoUploadCallback {
        override fun onSuccess(md5: String) {
            // A successful upload removes its log entry by md5.
            fileUploadService.deleteUploadLog(md5)
        }

        override fun onFailure(md5: String, throwable: Throwable) {
            // A failed upload's log is kept and marked failed. The failure is also sent as E200 to
            // the custom log and to the callback.
            fileUploadService.markUploadFailed(md5, throwable)
            val exception = BizExceptionHelper.createException("E200", throwable)
            customLogService.logUploadException(exception)
            callback?.onError("E200", exception)
        }

        override fun onComplete(success: Boolean, successMd5List: MutableList<String>) {
            // Released whether or not the upload succeeded, so the record phase runs even after
            // failed uploads.
            latch.countDown()
        }

        override fun onProgress(progress: Int) {
        }
    }
}
