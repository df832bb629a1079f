/*
 * Shows one safety check record and its check items. When a network is available it refreshes
 * local storage from the server, and it falls back to what SafetyRecordService holds when offline
 * or when the request fails. Server data is first written through the service and then read back
 * from it, so on success the view receives the stored form. No subscription is kept, so onEvent()
 * only stops results from reaching the view.
 */
package cn.nordalix.building.presenter

import android.annotation.SuppressLint
import android.content.Context
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.safety.SafetyCheckRecord
import cn.nordalix.bizcore.db.dataobject.safety.SafetyRecordCheckItem
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.bizcore.service.file.FileDeleteService
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.building.biz.service.safety.SafetyRecordService
import cn.nordalix.building.biz.sync.api.SafetyHttpService
import cn.nordalix.building.data.area.FileResourceManager
import cn.nordalix.util.common.NetworkUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import common.base.util.log.Logger

class SafetyRecordPresenterImpl(private val context: Context, private var view: SafetyRecordView?) : SafetyRecordPresenter {

    /**
     * Resolved through ARouter once at construction. Every fetch, fallback and delete reads and
     * writes through this one service instance.
     */
    private val safetyRecordService: SafetyRecordService =
            com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SafetyRecordService::class.java)

    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun fetchRecord(projectId: Long, taskId: Long, recordId: Long, recordUuid: String) {
        // showLoading is reached only on the online path, so the offline branch has no loading to
        // hide.
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            SafetyHttpService.getInstance().getCheckRecordDetail(projectId, taskId, recordId, recordUuid, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { checkRecord ->
                                loadAttachmentPaths(checkRecord.attachment_md5s.split(","))
                                // Loading is not hidden here. loadAttachmentPaths hides it when
                                // path resolution finishes, and meanwhile the record is saved and
                                // shown.
                                safetyRecordService.updateRecord(checkRecord)
                                // The record is read back by uuid instead of using the server
                                // object. The !! throws if nothing is stored under recordUuid.
                                view?.showRecord(safetyRecordService.getRecord(recordUuid)!!)
                            },
                            {
                                // On a server error the stored record is shown instead. Loading is
                                // hidden here because loadAttachmentPaths is never reached on this
                                // path.
                                queryLocalRecord(recordUuid)
                                Logger.error(it.message)
                                view?.hideLoading()
                            }
                    )
        } else {
            queryLocalRecord(recordUuid)
        }
    }

    @SuppressLint("CheckResult")
    override fun fetchCheckItems(projectId: Long, taskId: Long, recordId: Long, recordUuid: String) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            SafetyHttpService.getInstance().getRecordCheckItems(projectId, taskId, recordId, recordUuid, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { checkItemList ->
                                checkItemList?.let {
                                    // A null list from the server skips saving, but the items
                                    // already stored for the record are still read and shown.
                                    safetyRecordService.saveCheckItems(it)
                                }
                                view?.showCheckItems(safetyRecordService.listCheckItemsByRecord(recordUuid))
                            },
                            {
                                // On failure the stored items are shown. If reading them also
                                // fails, queryLocalCheckItems shows an empty list.
                                queryLocalCheckItems(recordUuid)
                                Logger.error(it.message)
                            }
                    )
        } else {
            queryLocalCheckItems(recordUuid)
        }
    }


    /**
     * Resolves attachment md5s to file paths in a resource directory on the io scheduler, then
     * shows them on the main thread. Both outcomes hide loading, which ends the loading that
     * fetchRecord started.
     */
    @SuppressLint("CheckResult")
    private fun loadAttachmentPaths(md5s: List<String>) {
        Single.create(SingleOnSubscribe<MutableList<String>> {
            val resourceDir = FileDirs.getResourceDir(context, "gongcheng", 1, 6)
            val pathList = FileResourceUtils.resolveFilePaths(md5s, resourceDir, true)
            it.onSuccess(pathList)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MutableList<String>> {
                    override fun onSuccess(pathList: MutableList<String>) {
                        view?.showAttachments(pathList)
                        view?.hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        view?.hideLoading()
                    }

                    // The Disposable is ignored, so this work cannot be cancelled. After onEvent()
                    // it still runs, but its results reach no view.
                    override fun onSubscribe(d: Disposable) {

                    }
                })
    }


    /**
     * Reads the stored items for a record on the io scheduler and shows them on the main thread.
     * If the read throws, an empty list is shown so the view still receives a list, and the error
     * is printed.
     */
    @SuppressLint("CheckResult")
    private fun queryLocalCheckItems(record_uuid: String) {
        Observable.create(ObservableOnSubscribe<MutableList<SafetyRecordCheckItem>> {
            it.onNext(safetyRecordService.listCheckItemsByRecord(record_uuid))
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ checkItemList ->
                    view?.showCheckItems(checkItemList)
                }, { t ->
                    view?.showCheckItems(mutableListOf())
                    t.printStackTrace()
                })
    }

    /**
     * Reads the stored record on the io scheduler. When nothing is stored under the uuid, the !!
     * throws inside create, which ends the stream with an error that ErrorLogConsumer only prints,
     * so the view gets no record.
     */
    @SuppressLint("CheckResult")
    private fun queryLocalRecord(recordUuid: String) {
        Observable.create(ObservableOnSubscribe<SafetyCheckRecord> {
            it.onNext(safetyRecordService.getRecord(recordUuid)!!)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ record ->
                    view?.showRecord(record)
                }, ErrorLogConsumer)
    }

    /**
     * Runs synchronously on the calling thread. It deletes the record's attachment file resources
     * for the current user, then the record itself, and finally notifies the view. An unknown uuid
     * returns with no change and no view call.
     */
    override fun deleteRecord(recordUuid: String) {
        val record = safetyRecordService.getRecord(recordUuid)
        if (null == record) {
            return
        }
        // Records with sync_flag set are left untouched and the view is not told. Only unsynced
        // records are deleted here.
        if (record.sync_flag) {
            return
        }

        val md5Strings = record.attachment_md5s
        // The stored md5 string becomes file paths, and those paths select the file resource
        // entries passed to the delete service.
        val md5s = FileResourceManager.getInstance().getFilePathsByMd5String(md5Strings)
        val fileService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)
        val fileResources = fileService.getFileResourcesByPaths(md5s)
        val fileDeleteService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileDeleteService::class.java)

        fileDeleteService.deleteFileResources(
                UserPreferences.getInstance().userId,
                fileResources
        )

        // The row is removed only after the file deletion call returns. If that call throws, the
        // record stays and onRecordDeleted is not called.
        safetyRecordService.deleteRecord(recordUuid)
        view?.onRecordDeleted()
    }


}
