/*
 * Shows one figure record and its attachment file paths, fetching from the server when a network
 * is available and from local storage otherwise. The online path runs on an io thread inside a
 * Completable. It blocks on a latch until the HTTP detail request answers and saves the record,
 * then blocks on a second latch while attachment md5s are resolved into file paths. Finally it
 * delivers the record and paths to the view on the main thread. If the request fails, or there is
 * no network, loadLocalRecord reads the record by uuid and chains into loadAttachmentPaths, which
 * looks up stored file resources by md5. onEvent detaches the view.
 */
package cn.nordalix.building.biz.presenter.figureprogress

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import cn.nordalix.bizbase.util.FileDirs
import cn.nordalix.bizcore.db.dataobject.figureprogress.FigureRecord
import cn.nordalix.bizcore.service.file.FileResourceService
import cn.nordalix.bizcore.util.FileResourceUtils
import cn.nordalix.building.biz.service.figureprogress.FigureRecordService
import cn.nordalix.building.biz.sync.api.FigureHttpService
import cn.nordalix.util.common.NetworkUtil
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CountDownLatch
import common.base.util.log.Logger

class RecordDetailPresenter(private val context: Context, private var view: FigureRecordDetailView?) : FigureRecordDetailPresenter {
    private val figureRecordService: FigureRecordService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FigureRecordService::class.java)
    private val fileResourceService: FileResourceService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(FileResourceService::class.java)

    override fun onEvent() {
        view = null
    }

    @SuppressLint("CheckResult")
    override fun loadCategoryRecords(owner: LifecycleOwner, groupId: Long, userId: Long, projectId: Long, recordUuid: String) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            view?.showLoading()
            // These locals are written from the io-thread callbacks and the Completable body, and
            // read on the main thread only after completion.
            var record: FigureRecord? = null
            var fetchFailed = false
            val filePaths = mutableListOf<String>()

            Completable.create {
                val countDownLatch = CountDownLatch(1)
                // The callbacks may run on another io thread, so the Completable body waits on the
                // latch until either callback has counted it down.
                FigureHttpService.getInstance().getRecordDetail(groupId, userId, projectId, recordUuid, Schedulers.io())
                        .subscribe(
                                { it ->
                                    record = it
                                    if (it != null) {
                                        figureRecordService.saveRecord(it)
                                    }
                                    countDownLatch.countDown()
                                },
                                { throwable ->
                                    fetchFailed = true
                                    // The local chain starts here and shows the record itself;
                                    // fetchFailed then keeps the online subscriber from showing
                                    // anything.
                                    loadLocalRecord(recordUuid)
                                    Logger.error(throwable.message)
                                    countDownLatch.countDown()
                                })
                countDownLatch.await()

                // After a failure or an empty response, record is null, so resolveAttachmentPaths
                // counts down at once and filePaths stays empty.
                val countDownLatch2 = CountDownLatch(1)
                resolveAttachmentPaths(record?.attachment_md5s, countDownLatch2) { resultPaths ->
                    filePaths.addAll(resultPaths)
                }
                countDownLatch2.await()
                it.onComplete()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(owner)
                    .subscribe(
                            {
                                // record is still null here when the fetch returned nothing. A
                                // failed fetch is shown by the local chain instead.
                                if (!fetchFailed) {
                                    view?.showRecord(record)
                                    view?.showCategories(filePaths)
                                    view?.hideLoading()
                                }
                            },
                            { throwable ->
                                throwable.printStackTrace()
                                // Only the loading indicator is cleared; the view gets no record
                                // on this path.
                                view?.hideLoading()
                            }
                    )
        } else {
            loadLocalRecord(recordUuid)
        }
    }

    @SuppressLint("CheckResult")
    private fun loadLocalRecord(recordUuid: String) {
        Observable.create<FigureRecord> {
            // Throws NullPointerException when no record with this uuid is stored, which routes to
            // the error handler that hides loading.
            val localRecord = figureRecordService.getRecordByUuid(recordUuid)!!
            it.onNext(localRecord)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { localRecord ->
                            view?.showRecord(localRecord)
                            // Attachments load only after the record is shown, and this chain is
                            // what finally hides loading.
                            loadAttachmentPaths(localRecord.attachment_md5s)
                        },
                        { throwable ->
                            view?.hideLoading()
                            throwable.printStackTrace()
                        }
                )
    }

    @SuppressLint("CheckResult")
    private fun loadAttachmentPaths(md5List: MutableList<String>) {
        Observable.create<List<String>> {
            // Md5s with no stored file resource are dropped, so three md5s with one unknown give
            // two paths.
            val fileResources = md5List.mapNotNull { fileResourceService.getFileResourceByMd5(it) }
            val localPaths = fileResources.map { it.path }
            it.onNext(localPaths)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { localPaths ->
                            view?.showCategories(localPaths)
                            view?.hideLoading()
                        },
                        { throwable ->
                            view?.hideLoading()
                            throwable.printStackTrace()
                        }
                )
    }

    /**
     * Runs synchronously on the calling io thread, and counts the latch down on both the null and
     * non-null branches. The callback receives the paths before that count-down, so filePaths is
     * filled before the awaiting thread resumes.
     */
    private fun resolveAttachmentPaths(md5List: MutableList<String>?, latch: CountDownLatch, l : (MutableList<String>) -> Unit) {
        md5List?.let {
            val dir = FileDirs.getResourceDir(context, "gongcheng", 1, 5)
            val filePaths = FileResourceUtils.resolveFilePaths(it, dir, true)
            l(filePaths)
            latch.countDown()
        } ?: latch.countDown()
    }
}
