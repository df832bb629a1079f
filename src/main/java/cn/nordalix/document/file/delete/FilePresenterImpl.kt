/*
 * Presenter for file operations: it loads a file record into the view, clears the download records
 * of a file and its children, and removes sync configuration. The view is nulled by onEvent, so
 * every view callback goes through a null-checked call and does nothing after that. The delete
 * work runs on the io scheduler, reports back on the main thread, and is bound to the caller's
 * LifecycleOwner so the subscription is disposed along with it.
 */
package cn.nordalix.document.file.delete

import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.document.biz.service.DocumentFileService
import cn.nordalix.document.biz.service.DocumentResourceLogService
import cn.nordalix.document.biz.service.DocumentSyncConfigService
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import framework.service.core.api.locator.ServiceLocator
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle

/**
 * desc: 文件操作的presenter实现类
 */
class FilePresenterImpl(private var view: FileView?): FilePresenter {
    /**
     * The services are looked up from ServiceLocator once, when the presenter is constructed.
     */
    private val fileService: DocumentFileService = ServiceLocator.getInstance().getService(DocumentFileService::class.java)
    private val resourceLogService: DocumentResourceLogService = ServiceLocator.getInstance().getService(DocumentResourceLogService::class.java)
    private val syncConfigService: DocumentSyncConfigService = ServiceLocator.getInstance().getService(DocumentSyncConfigService::class.java)

    /**
     * Only detaches the view; a delete already running is not cancelled here and simply finds no
     * view when it finishes.
     */
    override fun onEvent() {
        view = null
    }

    override fun loadFile(documentFile: DocumentFile) {
        val file = fileService.findByUuid(documentFile.file_uuid)
        // The argument is evaluated only while the view is attached; then the !! throws if the
        // lookup returned null.
        view?.showFile(file!!)
    }

    override fun deleteFile(lifecycleOwner: LifecycleOwner, documentFile: DocumentFile) {

        view?.showLoading()
        // An exception thrown inside this block is routed to onError instead of onSuccess.
        val single = Single.create(SingleOnSubscribe<Boolean> { emitter ->
            val fileUuidList = ArrayList<String>()
            // The file itself comes first, then each child uuid; a folder with two children gives
            // a list of three uuids.
            fileUuidList.add(documentFile.file_uuid)
            // 查找该文件下的所有子文件
            val list = fileService.findChildren(documentFile.file_uuid)

            for (file in list) {
                fileUuidList.add(file.file_uuid)
            }
            // 删除该文件和子文件的下载记录
            resourceLogService.deleteByFileUuids(fileUuidList)

            // The same file-plus-children set is passed again as DocumentFile objects, after their
            // download records were deleted above.
            val needUpdateList: MutableList<DocumentFile> = mutableListOf()
            needUpdateList.add(documentFile)
            needUpdateList.addAll(list)

            resourceLogService.markNeedUpdate(needUpdateList)

            emitter.onSuccess(true)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // hideLoading runs on both success and error, so the loading state ends either way unless
        // the lifecycle disposes the subscription first.
        single.bindToLifecycle(lifecycleOwner).subscribe(object: SingleObserver<Boolean> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(t: Boolean) {
                view?.hideLoading()
            }

            // A failure is only printed, so the view is never told that the delete did not
            // complete.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                view?.hideLoading()
            }
        })
    }

    override fun updateSyncConfig(documentFile: DocumentFile) {
        // Child configuration is cleared only for directories; the file's own configuration is
        // deleted in every case.
        if (documentFile.is_dir) {
            // 如果是文件夹，同步清除子文件的同步配置
            syncConfigService.clearChildrenConfig(documentFile.file_uuid)
        }
        // 同步清除自己的同步配置
        syncConfigService.deleteConfig(documentFile.file_uuid)
    }

}
