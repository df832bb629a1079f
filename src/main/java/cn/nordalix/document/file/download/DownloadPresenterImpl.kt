/*
 * Downloads one document file and reports its progress to a DownloadView. It first requests a
 * resource URL, using the extended-resource request when file_classify is 15, then flatMaps that
 * URL into an HTTP download to the local path from DocumentFilePathHelper. Results are observed on
 * the main thread; on completion the last reported disk path is recorded in the resource log and
 * sync is enabled when the file needs it. Each subscription goes into one CompositeDisposable,
 * which cancel and onEvent clear to stop the work.
 */
package cn.nordalix.document.file.download

import android.content.Context
import framework.base.http.HttpFacade
import framework.service.core.api.locator.ServiceLocator
import cn.nordalix.bizcore.db.dataobject.document.DocumentFile
import cn.nordalix.bizcore.helper.preference.UserPreferences
import cn.nordalix.document.biz.helper.DocumentFilePathHelper
import cn.nordalix.document.biz.service.DocumentResourceLogService
import cn.nordalix.document.biz.service.DocumentSyncConfigService
import cn.nordalix.document.biz.sync.api.DocumentRequestManager
import cn.nordalix.document.entity.extend.isNeedCheckSyncConfig
import cn.nordalix.network.entity.HttpDownloadResult
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * desc: 下载文件
 */
class DownloadPresenterImpl(private var view: DownloadView?) : DownloadPresenter {

    /**
     * clear() disposes the held subscriptions but keeps the container usable, so download can be
     * called again after cancel.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val resourceLogService: DocumentResourceLogService = ServiceLocator.getInstance().getService(DocumentResourceLogService::class.java)
    private val syncConfigService: DocumentSyncConfigService = ServiceLocator.getInstance().getService(DocumentSyncConfigService::class.java)

    /**
     * Detaches the view and stops any download in flight, so no later callback reaches the
     * services or the view.
     */
    override fun onEvent() {
        view = null
        disposables.clear()
    }

    /**
     * Once cleared, no onComplete arrives, so a cancelled download records no local path and
     * enables no sync.
     */
    override fun cancel() {
        disposables.clear()
        view?.onDownloadCancel()
    }

    override fun download(context: Context, documentFile: DocumentFile) {
        view?.onDownloadStart()

        // The observer captures this and overwrites it with each result that carries a diskPath;
        // if none does, the initial value is what recordLocalPath receives.
        var path = ""
        // A file_classify of 15 selects the extended-resource URL request; every other value uses
        // the regular resource URL.
        val observable = if (documentFile.file_classify != 15) {
            // 获取下载地址
            DocumentRequestManager.getInstance().getFileResourceUrl(documentFile, Schedulers.io())
        } else {
            DocumentRequestManager.getInstance().getExtendResourceDownloadUrl(documentFile, Schedulers.io())
        }

        // Each emitted URL starts a download, and both the URL request and the download are given
        // Schedulers.io().
        observable
                // 获取本地路径并下载
                .flatMap(DownloadUrlMapper(context, documentFile))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<HttpDownloadResult> {
                    override fun onSubscribe(d: Disposable) {
                        // Registering the subscription here is what lets cancel and onEvent stop
                        // it.
                        disposables.add(d)
                    }

                    override fun onNext(httpDownloadResult: HttpDownloadResult) {
                        httpDownloadResult.diskPath?.let {
                            path = it
                        }
                        // percent is divided by 100.0, so a percent of 45 reaches the view as
                        // 0.45.
                        view?.onProgress(httpDownloadResult.percent / 100.0)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        view?.onDownloadError()
                        // The stream has already ended; clearing also disposes any other
                        // subscription still held in the container.
                        disposables.clear()
                    }

                    override fun onComplete() {
                        // The order is: record the path first, then enable sync if needed, and
                        // only then report success to the view.
                        resourceLogService.recordLocalPath(documentFile, path)
                        if (documentFile.isNeedCheckSyncConfig()) {
                            // 启用同步配置
                            syncConfigService.enableSync(documentFile.file_uuid)
                        }
                        view?.onDownloadSuccess()
                    }
                })
    }

    /**
     * A nested class without inner, so it holds no reference to the presenter; it builds the local
     * path from the application context for each URL it maps.
     */
    private class DownloadUrlMapper(private val context: Context,
                            private val documentFile: DocumentFile) : Function<String, Observable<HttpDownloadResult>> {

        override fun apply(resourceUrl: String): Observable<HttpDownloadResult> {
            val path = DocumentFilePathHelper.getDocumentFilePath(context.applicationContext, documentFile)
            // A new HttpFacade is created for each URL, using the default host from
            // UserPreferences.
            return HttpFacade(UserPreferences.getDefaultHost()).download(resourceUrl, path, Schedulers.io())
        }
    }
}
